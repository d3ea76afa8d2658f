/*
 * Tests the hub screen (EntryActivity) against the JSON that the rule's server serves: the update
 * dialog, the device report, the first-run promo, cached hot apps, error toasts and switching to
 * another server. Each test changes `hosted.server.data` before it builds the hub, because the hub
 * asks for that data as it starts up. To make requests fail, a test calls `UrlConfig.setHost` with
 * a "/gone" prefix so every path misses. Results arrive asynchronously, so each test uses
 * `waitFor` before it asserts.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.ui.IpActivity;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** The hub's jobs against the store server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();

    /**
     * `PrefsStore` keeps its state between tests. The promo test relies on "first_enter" being
     * absent, so that every hub starts as a first run.
     */
    @Before
    public void resetWhatOutlivesTheApp() {
        PrefsStore.getInstance().remove("first_enter"); // the store is a singleton that outlives each test's app
    }

    /**
     * `setup()` runs the activity through create, start and resume. The hub's requests therefore
     * start before this returns.
     */
    private ActivityController<EntryActivity> hub() {
        return Robolectric.buildActivity(EntryActivity.class).setup();
    }

    /**
     * Collects the text of every view under the window's decor view into a new list, through
     * `StartTest.texts`.
     */
    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    @Test
    public void aHigherVersionCodeOnTheServerBringsTheUpdateDialog() throws Exception {
        // Raises the served version code to 99, which the test treats as newer than the app's own
        // code. The unchanged data gives the no-dialog case.
        hosted.server.data.getAsJsonObject("update").addProperty("version", 99);
        hub();
        // The dialog only appears once the update answer has come back, so the test cannot read it
        // right after `hub()`.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本\n修复问题", shadowOf(dialog).getMessage().toString());
        assertEquals("下次再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theSameVersionCodeBringsNoDialog() throws Exception {
        final EntryActivity hub = hub().get();
        // Waiting for a hot app title shows that the hub has finished loading. Without this wait,
        // the null check below could pass simply because the update answer had not arrived yet.
        waitFor(() -> shown(hub).contains("Space Walk"));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theHubReportsTheDeviceAndShowsTheFirstRunPromo() throws Exception {
        final EntryActivity hub = hub().get();
        // The report post and the promo are independent async results, so the test waits for both
        // before it reads either.
        waitFor(() -> hosted.server.posted.containsKey("/clientInfo") && hub.findViewById(R.id.poup).isShown());
        Map<String, String> report = hosted.server.posted.get("/clientInfo").get(0);
        assertEquals("860000000000001", report.get("imei"));
        assertTrue(report.containsKey("model"));
        assertTrue(hub.findViewById(R.id.poup).isShown());
    }

    @Test
    public void theHubShowsTheCachedHotAppsWhenTheServerCantGiveThem() throws Exception {
        // Mounts external storage so the recommend cache file under `LocalPath.CACHE` can be
        // written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final EntryActivity first = hub().get();
        final File cache = new File(LocalPath.CACHE, "recommend_cache");
        // The second hub can only fall back to the cache after the first hub has written a
        // non-empty cache file.
        waitFor(() -> shown(first).contains("Space Walk") && cache.length() > 0);
        // Breaks the host only after the first hub has loaded. The second hub's request then fails
        // and it has to show the cached list.
        UrlConfig.setHost(hosted.server.host() + "/gone");
        final EntryActivity second = hub().get();
        waitFor(() -> shown(second).contains("Cube Maze"));
        assertTrue(shown(second).toString(), shown(second).containsAll(java.util.Arrays.asList("Space Walk", "Cube Maze", "Deep Dive", "Alps in 360")));
    }

    @Test
    public void aHotListOfFewerThanFourAppsIsShown() throws Exception {
        // Marks only "Cube Maze" as a home app, so the hot list holds a single entry instead of
        // four.
        for (JsonElement app : hosted.server.data.getAsJsonArray("apps")) {
            app.getAsJsonObject().addProperty("home", "Cube Maze".equals(app.getAsJsonObject().get("mainTitle").getAsString()));
        }
        final TextView first = hub().get().findViewById(R.id.title1);
        waitFor(() -> "Cube Maze".equals(first.getText().toString()));
        assertEquals("Cube Maze", first.getText().toString());
    }

    @Test
    public void aServerAnswerWithAnErrorShowsItsMessage() throws Exception {
        // Every path under "/gone" is unknown to the server. The toast therefore carries the
        // server's own error text, which begins with the path it could not find.
        UrlConfig.setHost(hosted.server.host() + "/gone");
        hub();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("no such path: /gone/"));
    }

    @Test
    public void theHiddenHostScreenPointsTheHubAtAnotherServerAndReloads() throws Exception {
        // A second server whose first app is renamed. "Moon Walk" can only appear if the hub
        // really reloaded from this server.
        StoreServer other = StartTest.serve();
        other.data.getAsJsonArray("apps").get(0).getAsJsonObject().addProperty("mainTitle", "Moon Walk");
        try {
            ActivityController<EntryActivity> controller = hub();
            final EntryActivity hub = controller.get();
            waitFor(() -> shown(hub).contains("Space Walk"));
            // Tapping hide1 and then hide2 is what opens the host screen. The next started intent
            // must name `IpActivity`.
            hub.findViewById(R.id.hide1).performClick();
            hub.findViewById(R.id.hide2).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(IpActivity.class.getName(), next.getComponent().getClassName());

            IpActivity ip = Robolectric.buildActivity(IpActivity.class, next).setup().get();
            ((EditText) ip.findViewById(R.id.input)).setText(other.host());
            ip.findViewById(R.id.sure).performClick();
            // Hands the host screen's intent to the existing hub through `newIntent`, so the same
            // activity reloads instead of a new one being built.
            controller.newIntent(shadowOf(ip).getNextStartedActivity());
            waitFor(() -> shown(hub).contains("Moon Walk"));
            assertTrue(shown(hub).toString(), shown(hub).contains("Moon Walk"));
            // `UrlConfig.host` is static, so the new host stays in effect for anything that reads
            // it after this.
            assertEquals(other.host(), UrlConfig.host);
        } finally {
            // Stopping in `finally` shuts the second server down even when an assertion fails.
            other.stop();
        }
    }
}
