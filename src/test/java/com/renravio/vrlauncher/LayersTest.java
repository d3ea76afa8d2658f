/*
 * Checks three layers beneath the screens. The checked-in R.java ids must match those that the
 * resource tool generated. A server error reply must pass from `ApiRequest` through `RequestModel`
 * to `BaseModelPresenter`'s handler as one message. A `DownloadInfo` written through `DownloadDao`
 * must read back by its id.
 */
package com.renravio.vrlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.download.DownloadInfo;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Parses Java source as plain text. Each "class Name {" body is matched lazily up to the first
     * line that starts with a closing brace. Every "int name = 0x…;" in that body becomes a key
     * "Name/name" holding the hex literal as a string. For example, "class id {\n int btn = 0x1;\n
     * }" yields "id/btn" → "0x1". The "styleable" class is skipped, so none of its entries are
     * compared.
     */
    private static Map<String, String> ids(String path) throws Exception {
        String src = new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
        Map<String, String> res = new HashMap<>();
        Matcher type = Pattern.compile("class (\\w+) \\{(.*?)\\n\\s*\\}", Pattern.DOTALL).matcher(src);
        while (type.find()) {
            if (type.group(1).equals("styleable")) continue;
            Matcher m = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);").matcher(type.group(2));
            while (m.find()) res.put(type.group(1) + "/" + m.group(1), m.group(2));
        }
        return res;
    }

    @Test
    public void trackedRIdsEqualThoseAaptGives() throws Exception {
        Map<String, String> tracked = ids("src/main/java/com/renravio/vrlauncher/R.java");
        Map<String, String> aapt = ids("target/aapt-app-R/R.java");
        // Guards against the pattern matching nothing in the generated file. Without it, the loop
        // would check nothing and pass.
        assertFalse(aapt.isEmpty());
        for (Map.Entry<String, String> e : aapt.entrySet()) {
            // Only ids that the tracked R.java also declares are compared, so extra generated ids
            // are ignored. Values are compared as strings, so "0x7F" and "0x7f" would count as
            // different.
            if (tracked.containsKey(e.getKey())) {
                assertEquals(e.getKey(), tracked.get(e.getKey()), e.getValue());
            }
        }
    }

    @Test
    public void serverErrorReachesThePresenterWithItsMessage() {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message with `Message.obtain(msg)` because the looper recycles the
                // original after `handleMessage` returns.
                messages.add(Message.obtain(msg));
            }
        };
        RequestModel<DataModel> model = new RequestModel<>(new DataModel());
        // The 7 passed here should come back as the message's `arg1`.
        BaseModelPresenter<DataModel> presenter = new BaseModelPresenter<>(handler, 7, model);
        ApiRequest request = new ApiRequest("http://127.0.0.1/home");
        // Links the request and the model in both directions, so the model is told about the
        // reply.
        model.setRequest(request);
        request.setCallback(model);
        // A reply with a non-zero "err" and a null body. The error code and "errmsg" have to reach
        // the handler.
        request.handleResponse("{\"err\":1001,\"errmsg\":\"token expired\",\"body\":null}");
        // The presenter posts to the main looper, so nothing is delivered until the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, messages.size());
        // Exactly one message arrives. Its `arg2` carries the reply's "err" (1001) and its `obj`
        // carries "errmsg".
        assertEquals(2, messages.get(0).what);
        assertEquals(7, messages.get(0).arg1);
        assertEquals(1001, messages.get(0).arg2);
        assertEquals("token expired", messages.get(0).obj);
    }

    @Test
    public void downloadRowWrittenThroughTheDaoReadsBack() {
        DownloadInfo info = new DownloadInfo();
        info.mId = 42;
        info.mTitle = "Space Walk";
        info.mPkgName = "com.example.spacewalk";
        info.mApkUrl = "http://127.0.0.1/space.apk";
        info.mTotalBytes = 2048;
        new DownloadDao(info).insert();

        // The probe sets only `mId`, so the title, package and size read back must come from the
        // stored row.
        DownloadInfo probe = new DownloadInfo();
        probe.mId = 42;
        DownloadInfo read = (DownloadInfo) new DownloadDao(probe).query();
        assertEquals("Space Walk", read.mTitle);
        assertEquals("com.example.spacewalk", read.mPkgName);
        assertEquals(2048, read.mTotalBytes);
    }
}
