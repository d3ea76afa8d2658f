/*
 * Sends the broadcasts that the push receivers listen for, idling the main looper after each one.
 * It then checks the token uploads recorded in `hosted.server.posted`, the notifications posted
 * and the activities they open. It also runs `UpdateService`, both from the update dialog's button
 * and with storage unmounted. "push_token_getui" is cleared before each test, because the token is
 * kept in `PrefsStore` only after a successful upload, and that store lasts longer than each
 * test's app.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.update.UpdateService;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Push messages through the Getui and MiPush receivers the manifest declares, and the self-update. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetWhatOutlivesTheApp() {
        PrefsStore.getInstance().remove("push_token_getui"); // the store is a singleton that outlives each test's app
    }

    /** a broadcast as Getui's push service sends it to the app's receiver */
    private void getui(int action, String key, Object value) {
        // Builds the broadcast with an integer "action" code and limits it to this app's package.
        // 10002 carries a client id and 10001 a payload.
        Intent intent = new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").setPackage(app.getPackageName()).putExtra("action", action);
        // Picks the `putExtra` overload from the value's runtime type: a `String` or, otherwise, a
        // cast to `byte[]`.
        app.sendBroadcast(value instanceof String ? intent.putExtra(key, (String) value) : intent.putExtra(key, (byte[]) value));
        ShadowLooper.idleMainLooper();
    }

    private List<Map<String, String>> uploads(String path) {
        // A path that was never posted gives an empty list, so `size()` checks read 0 instead of
        // throwing. The default list is not stored in the map.
        return hosted.server.posted.getOrDefault(path, new ArrayList<>());
    }

    @Test
    public void aGetuiClientIdIsUploadedOnceAndAResPayloadsNotificationOpensTheAppsDetail() throws Exception {
        getui(10002, "clientid", "cid-1");
        waitFor(() -> PrefsStore.getInstance().getString("push_token_getui", "").equals("cid-1"));
        // A second identical client id, followed by a second of looper time, should cause no
        // second upload.
        getui(10002, "clientid", "cid-1");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, uploads("/user/uploadToken").size());
        assertEquals("GETUI", uploads("/user/uploadToken").get(0).get("pushType"));

        // The second served app, with its "{host}" placeholders replaced by the running server's
        // host so the app's URLs resolve.
        String appJson = hosted.server.data.getAsJsonArray("apps").get(1).toString().replace("{host}", hosted.server.host());
        // A "RES" payload with an app in "extra" should post a notification titled with the
        // payload's "title".
        getui(10001, "payload", ("{\"type\":\"RES\",\"title\":\"新资源\",\"content\":\"Cube Maze\",\"extra\":" + appJson + "}").getBytes("UTF-8"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("新资源", shadowOf(notification).getContentTitle().toString());
        // The notification's content intent opens the hub, and the hub then starts
        // `AppDetailActivity` for the app carried in the payload.
        Activity hub = StartTest.start(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(EntryActivity.class, hub.getClass());
        Activity detail = StartTest.start(shadowOf(hub).getNextStartedActivity());
        assertEquals(AppDetailActivity.class, detail.getClass());
        assertTrue(texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("Cube Maze"));
    }

    @Test
    public void aMiPushRegisterBroadcastUploadsTheRegIdWithItsPushType() throws Exception {
        // A register command result with result code 0 and the registration id as the only command
        // argument. The upload must carry that id and the "MIPUSH" push type.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("message_type", 3).putExtra("command", "register").putExtra("resultCode", 0L)
                .putStringArrayListExtra("commandArguments", new ArrayList<>(Arrays.asList("reg-1"))));
        waitFor(() -> !uploads("/user/uploadToken").isEmpty());
        assertEquals("reg-1", uploads("/user/uploadToken").get(0).get("pushToken"));
        assertEquals("MIPUSH", uploads("/user/uploadToken").get(0).get("pushType"));
    }

    @Test
    public void aFailedUploadIsRetriedTenSecondsLater() throws Exception {
        UrlConfig.setHost(hosted.server.host() + "/gone");
        getui(10002, "clientid", "cid-2");
        // The first attempt reaches the server (under "/gone"), and the server answers it with an
        // error.
        waitFor(() -> uploads("/gone/user/uploadToken").size() == 1);
        // After 9 seconds of looper time there is still only one attempt. The retry only shows up
        // after that, which sets the delay at more than 9 seconds.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(1, uploads("/gone/user/uploadToken").size());
        waitFor(() -> uploads("/gone/user/uploadToken").size() == 2);
        assertEquals("cid-2", uploads("/gone/user/uploadToken").get(1).get("pushToken"));
        // The token is kept only after a successful upload, so after two failures nothing has been
        // stored.
        assertEquals("", PrefsStore.getInstance().getString("push_token_getui", ""));
    }

    @Test
    public void theUpdateDialogsButtonDownloadsTheNewApkAndOpensTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version 99 makes the hub show the update dialog. Its positive button then starts the
        // update service.
        hosted.server.data.getAsJsonObject("update").addProperty("version", 99);
        Robolectric.buildActivity(EntryActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last service that was started is the one the button asked for. Its intent is reused
        // to build the service itself.
        Intent start = started.get(started.size() - 1);

        // `create()` followed by `startCommand` runs the service's normal start path with the
        // dialog's intent.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved as "ncy.apk" under `LocalPath.ROOT`. The installer intent must
        // point at that file, and the file must be 20480 bytes long, the full download.
        File apk = new File(LocalPath.ROOT, "ncy.apk");
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals(20480, apk.length());
    }

    @Test
    public void anUpdateThatCantBeSavedShowsItFailedAndOpensNoInstaller() throws Exception {
        // With storage unmounted the APK cannot be saved. The service should still stop itself,
        // show a failure toast and start no installer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Builds the start intent directly with only the "apk_url" extra, without going through
        // the dialog.
        Intent start = new Intent(app, UpdateService.class).putExtra("apk_url", "http://" + hosted.server.host() + "/files/apps/vrlauncher.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The failure toast is posted to the main looper, so the looper is idled before the toast
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
