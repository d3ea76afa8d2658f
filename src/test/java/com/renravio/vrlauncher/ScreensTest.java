/*
 * Tests screens outside the hub and search: the settings toggles, the phone check and its detail
 * page, the feedback page's alert handling, the new-resource notice, and `WebActivity`'s JS
 * bridge. The settings toggles write "download_only_in_wifi" and "push_on", so those keys are
 * removed after each test. `NotificationHelper`'s static "instance" is cleared before each test,
 * because both that field and `PrefsStore` last longer than each test's app.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.FeedBackActivity;
import com.renravio.vrlauncher.ui.PushResActivity;
import com.renravio.vrlauncher.ui.RegisterActivity;
import com.renravio.vrlauncher.ui.SettingActivity;
import com.renravio.vrlauncher.ui.TestActivity;
import com.renravio.vrlauncher.ui.VRDetailActivity;
import com.renravio.vrlauncher.ui.WebActivity;
import com.renravio.vrlauncher.util.NotificationHelper;
import com.renravio.vrlauncher.util.PrefsStore;
import com.renravio.vrlauncher.util.WebJs;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The settings, the phone check, the feedback page and the web pages' JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();

    @Before
    public void resetWhatOutlivesTheApp() {
        ReflectionHelpers.setStaticField(NotificationHelper.class, "instance", null); // a singleton that outlives each test's app
    }

    @After
    public void removeWhatOutlivesTheApp() {
        PrefsStore.getInstance().remove("download_only_in_wifi");
        PrefsStore.getInstance().remove("push_on");
    }

    /** a Getui pass-through message, as the push SDK broadcasts it to the manifest's PushReceiver */
    private static int push() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APP_ID").putExtra("action", 10001)
                .putExtra("payload", "{\"type\":\"TEXT\",\"title\":\"New\",\"content\":\"Moon Walk\"}".getBytes()));
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void theSettingsTogglesTurnOffTheWifiOnlyDownloadRuleAndThePushNotifications() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Clicking `wifi` lifts the wifi-only download rule, and clicking `accept_push` turns push
        // notifications off. The rest of the test checks both effects.
        settings.findViewById(R.id.wifi).performClick();
        settings.findViewById(R.id.accept_push).performClick();

        AppInfo app = new AppInfo();
        app.id = 2;
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("appinfo", app)).setup().get();
        waitFor(() -> texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("Cube Maze"));
        detail.findViewById(R.id.btn).performClick(); // on the phone's mobile network
        // The button shows the pause label, which means the download started even though only a
        // mobile network is present.
        assertEquals("暂    停", ((TextView) detail.findViewById(R.id.btn)).getText().toString());
        DownloadManager.getInstance().removeFromDatabase(DownloadManager.getInstance().getInfo(2)); // the manager outlives this test's app

        // Push is off, so no notification is posted. The second click on `accept_push` turns push
        // back on, and the next push posts exactly one.
        assertEquals(0, push());
        settings.findViewById(R.id.accept_push).performClick();
        assertEquals(1, push());
    }

    @Test
    public void thePhoneCheckScoresTheScreenAndSensorsAndItsDetailRowLoadsThePageFromTheStoreServer() throws Exception {
        TestActivity check = Robolectric.buildActivity(TestActivity.class).setup().get();
        List<String> shown = texts(check.getWindow().getDecorView(), new ArrayList<String>());
        // a 470 px high screen: 10 + 20; no gyroscope; no overlay permission
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("30分", "体验：一般", "无法使用", "20分")));

        // Tapping the detail row starts `VRDetailActivity`. That screen's `WebView` must load
        // "/app/testintro.html" from the server's host.
        check.findViewById(R.id.detail).performClick();
        VRDetailActivity detail = (VRDetailActivity) StartTest.start(shadowOf(check).getNextStartedActivity());
        String url = shadowOf((WebView) detail.findViewById(R.id.feedback)).getLastLoadedUrl();
        assertEquals("http://" + hosted.server.host() + "/app/testintro.html", url);
        // Fetches the same URL directly, to show that the server really serves the page.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("Phone VR check"));
    }

    private static void alert(WebView page, String text) {
        // Calls the chrome client's `onJsAlert` as a page's `alert()` would, with a `JsResult`
        // whose listener does nothing. The client has to show an `AlertDialog`, because the next
        // line presses its positive button. The looper is then idled so any `finish()` can take
        // effect.
        shadowOf(page).getWebChromeClient().onJsAlert(page, UrlConfig.feedbackFormUrl, text, new JsResult(result -> { }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFeedbackPageClosesOnAnAlertHoldingAHashAndStaysOtherwise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // as a phone: an activity the manifest lacks can't be started
        // Starts the screen through the application with `FLAG_ACTIVITY_NEW_TASK`. The manifest
        // check set above then applies to it.
        app.startActivity(new Intent(app, FeedBackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        FeedBackActivity feedback = (FeedBackActivity) StartTest.start(shadowOf(app).getNextStartedActivity());
        WebView page = (WebView) feedback.findViewById(R.id.feedback);
        assertEquals(UrlConfig.feedbackFormUrl, shadowOf(page).getLastLoadedUrl());

        // An alert without a "#" leaves the page open. The next alert, which begins with "#",
        // finishes it.
        alert(page, "请填写反馈内容");
        assertFalse(feedback.isFinishing());
        alert(page, "#感谢您的反馈");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theNewResourceNoticeShowsAnAppWithoutPreviews() throws Exception {
        AppInfo app = new AppInfo();
        app.mainTitle = "Moon Walk";
        // An empty previews list must not stop the notice from showing the app's title.
        app.previewsAccess = new ArrayList<>();
        PushResActivity notice = Robolectric.buildActivity(PushResActivity.class, new Intent().putExtra("appinfo", app)).setup().get();
        assertEquals("Moon Walk", ((TextView) notice.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theBridgesCloseWebClosesThePage() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web", UrlConfig.helpUrl)).setup().get();
        WebView page = (WebView) web.findViewById(R.id.feedback);
        ((WebJs) shadowOf(page).getJavascriptInterface(WebJs.class.getSimpleName())).closeWeb();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theBridgeAnswersOnlyTheStoreServersPages() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web", "http://www.example.com/")).setup().get();
        // A page outside the server's pages gets no bridge at all.
        assertNull(shadowOf((WebView) web.findViewById(R.id.feedback)).getJavascriptInterface(WebJs.class.getSimpleName()));
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web", UrlConfig.helpUrl)).setup().get();
        WebView page = (WebView) web.findViewById(R.id.feedback);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/"); // a link out of the store's pages
        assertNull(shadowOf(page).getJavascriptInterface(WebJs.class.getSimpleName()));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, UrlConfig.protocolUrl); // and back to one of them
        assertNotNull(shadowOf(page).getJavascriptInterface(WebJs.class.getSimpleName()));
    }

    @Test
    public void theBridgesLoginOpensRegisterOnceAndASecondTapIsIgnored() throws Exception {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("web", UrlConfig.helpUrl)).setup().get();
        WebJs bridge = (WebJs) shadowOf((WebView) web.findViewById(R.id.feedback)).getJavascriptInterface(WebJs.class.getSimpleName());
        // The second `login` arrives after the first has finished the screen. Only one
        // `RegisterActivity` start may be recorded.
        bridge.login(UrlConfig.helpUrl);
        bridge.login(UrlConfig.helpUrl); // the page's second tap, after the screen has gone
        assertTrue(web.isFinishing());
        assertEquals(RegisterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // `getNextStartedActivity` removes each intent it returns, so a second start would show up
        // here.
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
