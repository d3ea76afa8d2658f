package com.renravio.vrlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordano.accountsdk.AuthorizeService;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.EntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import storeserver.StoreServer;

/**
 * Starts the app as Android would, from the launcher activity the manifest declares, against the store server
 * stand-in, and prints what each screen shows (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit runs this rule's before() ahead of each test and its after() once the test ends,
     * whether it passed or failed.
     */
    @Rule
    public final Store hosted = new Store();

    /** the store server stand-in for one test: the app points at it and the device is hosted before, it stops after */
    static class Store extends ExternalResource {
        StoreServer server;

        @Override
        protected void before() throws Exception {
            // The server is started first because UrlConfig needs its host. The host is set before
            // any activity is built, so the app's very first requests already go to this server.
            server = serve();
            UrlConfig.setHost(server.host());
            hostDevice();
        }

        @Override
        protected void after() {
            // This runs even when the test fails. It does not run if before() threw, so a server
            // that failed to start is never stopped here.
            server.stop();
        }
    }

    static StoreServer serve() throws Exception {
        // Tests always read the address back through host() and never assume one.
        StoreServer server = new StoreServer(0, "stubs/storeserver/store.json");
        server.start();
        return server;
    }

    /** what a phone gives the app and Robolectric doesn't by itself: an IMEI, and the binder of the app's own
     *  account service (Robolectric connects bound services with a null binder unless told) */
    static void hostDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // A real AuthorizeService is created, and the binder from its own onBind is what the app
        // will get.
        IBinder binder = Robolectric.buildService(AuthorizeService.class).create().get().onBind(new Intent());
        // This intent must equal the one the app binds with, action and package alike, or the
        // shadow won't hand this binder over.
        Intent bind = new Intent("com.dordano.accountsdk.authorizeservice").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, AuthorizeService.class), binder);
    }

    /** runs the main looper, with the time it takes, until the condition holds (the network answers on other threads) */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // There are at most 200 rounds, each moving the looper 100 ms and sleeping 25 ms. That is
        // 20 s of looper time and about 5 s of real time. On timeout it returns quietly, so
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Real time passes so the network threads can deliver before the next idle.
            Thread.sleep(25);
        }
    }

    /**
     * This collects the non-empty texts of visible views, depth first in child order. A view that
     * is not VISIBLE is skipped together with its whole subtree.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] "
                + texts(activity.getWindow().getDecorView(), new ArrayList<String>()));
    }

    /** the launcher activity, started as the launcher would; then each activity it starts, in turn */
    static Activity launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(launch);
        // The loop makes at most 5 hops and stops at EntryActivity or as soon as an activity
        // starts nothing.
        for (int i = 0; i < 5 && !(activity instanceof EntryActivity); i++) {
            // Starts that were posted with a delay of up to 3 seconds fire before the next started
            // activity is read.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = start(next);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The intent must name its component, as the launch intent does. One with a null component
        // throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before print reads them.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        print(controller.get());
        return controller.get();
    }

    @Test
    public void theAppStartsFromItsLauncherActivityAndReachesTheHubWithFourHotApps() throws Exception {
        final Activity hub = launch();
        assertEquals(EntryActivity.class, hub.getClass());
        // The hub's app names arrive from the network, so the test waits before it reads them.
        waitFor(() -> texts(hub.getWindow().getDecorView(), new ArrayList<String>()).contains("Cube Maze"));
        print(hub);
        List<String> shown = texts(hub.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Space Walk", "Cube Maze", "Deep Dive", "Alps in 360")));
    }
}
