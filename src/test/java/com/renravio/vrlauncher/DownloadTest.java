/*
 * Runs the store's download flow under Robolectric against a local StoreServer. A test opens an
 * app's detail screen by id, taps its action button, and polls the DownloadInfo the
 * DownloadManager keeps until its status and worker thread settle. It then checks files on
 * storage, the intents the app started, and the texts on 我的 and its games list. Before each test
 * the download table, the manager's map and its counters are emptied, because those singletons
 * outlive the app, and the DownloadService NcyApp asked for is started by hand. After each test
 * the service is destroyed and the wifi setting is removed.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.texts;
import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.android.AndroidEasyMovieTexture;
import com.google.gson.JsonObject;
import com.jaltavex.divejava.divejava;
import com.media.readinfo.MediaInfoActivity;
import com.renravio.vrlauncher.db.DatabaseHelper;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.network.download.DownloadWorker;
import com.renravio.vrlauncher.network.download.PkgMonitorReceiver;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.MainActivity;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;


/** Downloads from the store server stand-in: started on an app's detail screen, shown on 我的 and its manage list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Public, as JUnit requires; tests reach the server's data through it.
     */
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();
    /**
     * Built in start from the service start the app requested; startCommand(0, 1) hands it that
     * intent with no flags and start id 1.
     */
    private ServiceController<DownloadService> service;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PrefsStore.getInstance().putBoolean("download_only_in_wifi", false); // the user allows mobile data (设置)
        // the manager and the database helper are singletons that outlive each test's app
        DatabaseHelper.getInstance(app).delete("download_new", null, null);
        DownloadManager.getInstance().getDownloads().clear();
        // Zeroed along with the map, so counts left by an earlier test don't carry over.
        DownloadManager.gameCount = DownloadManager.videoCount = 0;
        // the download service NcyApp starts, run as Android would
        service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        service.destroy();
        // Removing the key restores the default, which wifiOnlyRefusesToDownloadOnMobileData
        // relies on being wifi only.
        PrefsStore.getInstance().remove("download_only_in_wifi");
    }

    /** the detail screen of an app, opened with its id as the manage list opens it */
    private static AppDetailActivity detail(long id) throws Exception {
        AppInfo info = new AppInfo();
        info.id = id;
        // Only id and type are set, and even the video in a test below is opened as GAME.
        info.type = "GAME";
        final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("appinfo", info).putExtra("from", "test")).setup().get();
        // Callers click the button only after it has a label, that is after the screen has set it.
        waitFor(() -> ((TextView) detail.findViewById(R.id.btn)).getText().length() > 0);
        return detail;
    }

    /** taps 下载 on the app's detail screen and waits until the download is over */
    private static DownloadInfo download(long id) throws Exception {
        detail(id).findViewById(R.id.btn).performClick();
        final DownloadInfo info = DownloadManager.getInstance().getInfo(id);
        // Status 4 alone is not enough: the worker thread must also have ended, or later checks
        // could race its last writes.
        waitFor(() -> info.mStatus == 4 && !info.mHasActiveThread);
        return info;
    }

    @Test
    public void aZipGameIsUnpackedItsObbMovedAndItsApkHandedToTheInstaller() throws Exception {
        DownloadInfo info = download(7);
        assertEquals(4, info.mStatus);
        File apk = new File(AppItemBinder.getDownloadPath(info));
        assertEquals(28672, apk.length()); // the apk out of the zip, not the zip
        // The obb goes into a folder named after the package, as main.1.<package>.obb.
        assertTrue(new File(LocalPath.OBB + "/com.example.vr.app7/main.1.com.example.vr.app7.obb").isFile());
        // The folder the zip was unpacked into is gone by the time the install starts.
        assertFalse(new File(LocalPath.GAME + "com.example.vr.app7_zip").exists());
        // The next activity the app started is the installer, opened on the extracted apk by file
        // uri and the apk MIME type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPausedDownloadResumesWhereItStoppedAndEndsWithTheWholeFile() throws Exception {
        final CountDownLatch pausedOnScreen = new CountDownLatch(1);
        final CountDownLatch firstChunk = new CountDownLatch(1);
        // Called with the first progress report; it signals firstChunk and then holds the
        // reporting thread until the test has tapped pause, so the pause lands while the file is
        // partial.
        DownloadManager.ProgressListener holdFirstChunk = (id, progress, total) -> {
            firstChunk.countDown();
            try {
                pausedOnScreen.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        };
        DownloadManager.getInstance().addProgressListener(holdFirstChunk);
        AppDetailActivity detail = detail(3);
        View button = detail.findViewById(R.id.btn);
        button.performClick();
        // Returns once the listener has been entered, with the download held inside it.
        waitFor(() -> firstChunk.getCount() == 0);
        button.performClick(); // 暂停
        pausedOnScreen.countDown();
        // Removed before the resume so the second run isn't held; its latch is already open in any
        // case.
        DownloadManager.getInstance().removeProgressListener(holdFirstChunk);
        final DownloadInfo info = DownloadManager.getInstance().getInfo(3);
        final File file = new File(AppItemBinder.getDownloadPath(info));
        // Pausing ends the worker thread, and the status and partial length are read only after it
        // has ended.
        waitFor(() -> !info.mHasActiveThread);
        assertEquals(2, info.mStatus);
        long partial = file.length();
        assertTrue("partial " + partial, partial > 0 && partial < 12288);

        button.performClick(); // 继续
        waitFor(() -> info.mStatus == 4 && !info.mHasActiveThread);
        // The content the test expects for apps/3.apk is the path's 10 characters repeated: byte 0
        // is 'a', byte 10 is 'a' again, and byte 12287 is 'a' since 12287 mod 10 = 7. A resume
        // that skipped or repeated bytes would shift this cycle and fail the comparison.
        byte[] expected = new byte[12288];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) "apps/3.apk".charAt(i % 10);
        }
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void aDownloadWhoseFileServerCantBeReachedIsNotTakenAsFinished() throws Exception {
        // Started only to get a host and then stopped, so the address leads to no server.
        StoreServer gone = StartTest.serve();
        gone.stop();
        DownloadInfo info = new DownloadInfo(); // a game whose size the store didn't give, its address resolved
        info.mId = 9;
        info.mTitle = "Sword Arena";
        info.mApkType = "GAME";
        info.mApkUrl = "apps/9.apk";
        // The worker starts from status 3 here; after the failed connection it must stay 3 rather
        // than reach 4, the status download() waits for.
        info.mStatus = 3;
        info.mAddress = "http://" + gone.host() + "/files/apps/9.apk";
        DownloadManager.getInstance().getDownloads().put(info.mId, info);
        // run() is called on the test thread, so the whole attempt is over before the checks.
        new DownloadWorker(info).run();
        assertEquals(3, info.mStatus);
        assertNull(shadowOf(app).getNextStartedActivity()); // no installer
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /** the main screen on its 我的 tab */
    private MainActivity me() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // image4 is the 我的 tab, and its game_rl row appears once the tab is built.
        main.findViewById(R.id.image4).performClick();
        waitFor(() -> main.findViewById(R.id.game_rl) != null);
        return main;
    }

    @Test
    public void theManageListGroupsTheGamesAndDeletingOneRemovesItsRowAndFile() throws Exception {
        DownloadInfo pending = download(1);
        download(2);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.vr.app2";
        shadowOf(app.getPackageManager()).installPackage(installed);
        new PkgMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.vr.app2")));
        // The receiver's handling of the added package moves app 2 to status 5, under 已安装 in the
        // list below.
        waitFor(() -> DownloadManager.getInstance().getInfo(2).mStatus == 5);

        // Drops the install intents both downloads started, so the next started activity is the
        // games list.
        shadowOf(app).clearNextStartedActivities();
        me().findViewById(R.id.game_rl).performClick(); // 我的游戏
        final Activity games = StartTest.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(games).contains("Cube Maze"));
        List<String> shown = shown(games);
        // Expected order: the 待安装 header, app 1 Space Walk, the 已安装 header, then app 2 Cube Maze.
        assertTrue(shown.toString(), shown.indexOf("待安装") < shown.indexOf("Space Walk")
                && shown.indexOf("Space Walk") < shown.indexOf("已安装") && shown.indexOf("已安装") < shown.indexOf("Cube Maze"));

        android.widget.ListView list = games.findViewById(R.id.list);
        // Only rows currently laid out are children of the ListView.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            if (title != null && "Space Walk".equals(title.getText().toString())) {
                row.findViewById(R.id.delete).performClick();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 删除
        final File apk = new File(AppItemBinder.getDownloadPath(pending));
        waitFor(() -> !shown(games).contains("Space Walk") && !apk.exists());
        // With its only row gone, the 待安装 header goes too.
        assertFalse(shown(games).toString(), shown(games).contains("Space Walk") || shown(games).contains("待安装"));
        assertFalse(apk.exists());
    }

    @Test
    public void aWaitingDownloadOfUnknownSizeTakesNoRowOfAnotherInTheManageList() throws Exception {
        download(1);
        me().findViewById(R.id.game_rl).performClick(); // 我的游戏
        final Activity games = StartTest.start(shadowOf(app).getNextStartedActivity());
        waitFor(() -> shown(games).contains("Space Walk"));
        // deepCopy leaves Cube Maze's own entry as it was.
        JsonObject sizeless = hosted.server.data.getAsJsonArray("apps").get(1).getAsJsonObject().deepCopy(); // Cube Maze's
        sizeless.addProperty("id", 100); // a game of its own: no list left by an earlier test holds it
        sizeless.remove("apkSize"); // a game whose size the store doesn't give
        hosted.server.data.getAsJsonArray("apps").add(sizeless);
        // With wifi only and Robolectric on mobile data, game 100's download stays waiting.
        PrefsStore.getInstance().remove("download_only_in_wifi"); // it waits for wifi
        detail(100).findViewById(R.id.btn).performClick();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.vr.app1";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Installing app 1 moves Space Walk into the 已安装 group while game 100 still waits.
        new PkgMonitorReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.vr.app1")));
        waitFor(() -> shown(games).contains("已安装"));
        List<String> shown = shown(games);
        // The waiting game sits under 下载中 ahead of 已安装, and Space Walk comes after the 已安装 header,
        // so neither took the other's row.
        assertTrue(shown.toString(), shown.indexOf("下载中") < shown.indexOf("已安装") && shown.indexOf("已安装") < shown.indexOf("Space Walk"));
    }

    @Test
    public void aDownloadedVideoWhoseTitleHasASpaceOpensInTheUnityPlayersMovieTexture() throws Exception {
        AppDetailActivity detail = detail(4); // Alps in 360
        detail.findViewById(R.id.btn).performClick(); // 下载
        final DownloadInfo info = DownloadManager.getInstance().getInfo(4);
        // The video is waited for at status 5, not at 4 as games are in download().
        waitFor(() -> info.mStatus == 5 && !info.mHasActiveThread);
        detail.findViewById(R.id.btn).performClick(); // 打开
        // The 打开 tap started MediaInfoActivity; it is built from that intent so it sees the extras
        // the detail screen set.
        Activity player = Robolectric.buildActivity(MediaInfoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        divejava.instance().set_activity(player); // as Unity's script: the address the store handed over
        // Every source reports a duration of 60000 ms (60 s) with no preparation delay, so the
        // player can prepare whatever file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AndroidEasyMovieTexture texture = new AndroidEasyMovieTexture();
        texture.SetUnityActivity(player);
        // The file name is the start URI handed over through divejava, the one whose title has the
        // space.
        texture.NDK_SetFileName(divejava.instance().getStartURI());
        assertTrue(texture.Load());
        // Runs what was posted to the main looper before the status is read.
        ShadowLooper.idleMainLooper();
        assertNotEquals(AndroidEasyMovieTexture.MEDIAPLAYER_STATE.NOT_READY.ordinal(), texture.GetStatus());
    }

    /** a size as 我的 shows it (12MB, 3.4GB), in KB as it counts them */
    private static double shownKb(TextView view) {
        String size = view.getText().toString();
        double value = Double.parseDouble(size.substring(0, size.length() - 2));
        // "12MB" gives 12 × 1024 = 12288, and "3.4GB" gives 3.4 × 1.024E6 = 3481600, the factor
        // the screen's KB count uses.
        return size.endsWith("GB") ? value * 1.024E6 : value * 1024;
    }

    @Test
    public void theStorageOverviewShowsTheResourcesCountAndTheOtherAndFreeSizesOfTheDisk() throws Exception {
        DownloadInfo info = download(1);
        MainActivity main = me();
        final TextView resources = main.findViewById(R.id.res_num);
        waitFor(() -> resources.getText().length() > 0);
        // One resource after one download; the label has two spaces.
        assertEquals("资源  1个", resources.getText().toString());
        File disk = new File(LocalPath.ROOT);
        // Bytes of every regular file under LocalPath.ROOT, the app's own files.
        long ncy = Files.walk(disk.toPath()).filter(Files::isRegularFile).mapToLong(file -> file.toFile().length()).sum();
        // 131072 KB (128 MB) of tolerance either way.
        double room = 128 * 1024; // the screen's rounding, and the disk changing a little during the run
        // Other: the disk's used space less the app's files, in KB.
        assertEquals((disk.getTotalSpace() - disk.getFreeSpace() - ncy) / 1024.0, shownKb(main.findViewById(R.id.other_size)), room);
        // Free: the disk's free space plus the app's files, less the downloaded app's total bytes,
        // in KB.
        assertEquals((disk.getFreeSpace() - info.mTotalBytes + ncy) / 1024.0, shownKb(main.findViewById(R.id.rest_size)), room);
    }

    @Test
    public void wifiOnlyRefusesToDownloadOnMobileData() throws Exception {
        PrefsStore.getInstance().remove("download_only_in_wifi"); // the default: only on wifi; Robolectric's phone is on mobile data
        AppDetailActivity detail = detail(1);
        detail.findViewById(R.id.btn).performClick();
        // The tap leaves the button at 等待wifi instead of starting the download.
        assertEquals("等待wifi", ((TextView) detail.findViewById(R.id.btn)).getText().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("只在wifi下下载，请到设置中更改下载设置", ShadowToast.getTextOfLatestToast());
        DownloadInfo info = DownloadManager.getInstance().getInfo(1);
        // Status 1, no bytes and no worker thread: nothing was fetched.
        assertEquals(1, info.mStatus);
        assertEquals(0, info.mCurrentBytes);
        assertFalse(info.mHasActiveThread);
    }
}
