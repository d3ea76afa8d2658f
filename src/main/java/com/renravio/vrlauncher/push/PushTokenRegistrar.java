/*
 * Process-wide singleton shared by the push receivers that shows incoming push messages and
 * uploads a push token to the server. registerPushToken builds a POST request and loads it through
 * a presenter whose results arrive at handler. TokenHandlerCallback then stores the token or
 * schedules RetryTokenRunnable to load the same request again. pendingToken and tokenRequest are
 * the state those classes read back.
 */
package com.renravio.vrlauncher.push;

import android.os.Handler;
import android.text.TextUtils;

import com.renravio.vrlauncher.loader.BaseModelPresenter;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NotificationHelper;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTokenRegistrar {
    private static final String tag = PushTokenRegistrar.class.getSimpleName();
    private static PushTokenRegistrar instance = null;

    private List<Object> pendingItems = new ArrayList<>();
    /**
     * Handler(Callback) binds to the looper of the thread that first calls getInstance, so that
     * thread must have one; request results and retries run there.
     */
    Handler handler = new Handler(new TokenHandlerCallback(this));
    BaseModelPresenter<DataModel> tokenRequest;
    /**
     * Token of the latest upload, written to preferences only when the callback reports success.
     */
    String pendingToken;

    private PushTokenRegistrar() {
        //单例 阻止 外界 使用 构造方法 ...
    }

    /**
     * 返回 单例 （ 保证 但 线程 是可行的...）
     */
    public static PushTokenRegistrar getInstance() {
        if (instance == null) {
            synchronized (PushTokenRegistrar.class) {
                instance = new PushTokenRegistrar();
            }
        }
        return instance;
    }

    public void handlePushMessage(String msg) {
        Logger.logTagged(tag, msg);

        // Messages are dropped when the push_on preference is false; it defaults to true when
        // never set.
        boolean isPushOn = PrefsStore.getInstance().getBoolean("push_on", true);

        if (isPushOn) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString yields an empty string for a missing field and optJSONObject yields
                // null, so partial messages still reach the notification helper; only malformed
                // JSON is dropped.
                String type = jsonObject.optString("type");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                JSONObject extra = jsonObject.optJSONObject("extra");

                NotificationHelper.getInstance().showPushNotification(type, title, content,
                        extra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void registerPushToken(String pushToken,String pushType) {
        if (!TextUtils.isEmpty(pushToken)) {
            // One stored key serves both GETUI and MIPUSH tokens, so once any upload has
            // succeeded, later calls do nothing; until then each call starts a new request.
            String oldToken = PrefsStore.getInstance().getString("push_token_getui", "");
            if (TextUtils.isEmpty(oldToken)) {
                pendingToken = pushToken;
                RequestModel<DataModel> model = new RequestModel<>(new DataModel());
                ApiRequest apiRequest = new ApiRequest(UrlConfig.uploadTokenUrl);
                apiRequest.setPost();
                Map<String ,String> map = new HashMap<>();
                try {
                    // The token is URL-encoded as UTF-8 before it goes into the params; pushType
                    // is sent as given.
                    map.put("pushToken", URLEncoder.encode(pushToken,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                map.put("pushType", pushType);
                apiRequest.setParams(map);
                model.setRequest(apiRequest);

                // Replaces any earlier presenter, so a retry that is already pending reloads this
                // newest request.
                tokenRequest = new BaseModelPresenter<>(handler, 0, model);
                tokenRequest.load();
            }
        }
    }
}
