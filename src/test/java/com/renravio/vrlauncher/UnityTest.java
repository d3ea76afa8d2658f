/*
 * Calls the Java bridges that Unity's scripts use and checks what comes back, either as a returned
 * value or as messages that Unity receives. unity() reads those messages from ShadowLog entries
 * tagged Unity, and received waits for one call prefix and strips it. The rule starts the
 * StoreServer before each test; the @After step clears downloads and the Wi-Fi setting, which
 * singletons keep from one test to the next. The tests cover store requests, download progress,
 * the local lists, headset clicks, a movie inside an expansion zip, and Dive's package start.
 */
package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;

import com.android.AndroidEasyMovieTexture;
import com.example.com.tachen.kyo.ReadLocalDatabase;
import com.google.gson.Gson;
import com.jaltavex.divejava.divejava;
import com.media.readinfo.MediaInfoActivity;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.util.PrefsStore;
import com.zenbevio.data.NetDataManager;
import com.zenbevio.data.ProgressNotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import ncy.lib.headphonelib.Headphone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** The Unity side's bridges, called as Unity's scripts call them; what Unity receives is read from UnitySendMessage's log. */
@RunWith(RobolectricTestRunner.class)
public class UnityTest {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();

    /**
     * This runs after each test, inside the rule, while the server is still up.
     */
    @After
    public void removeWhatOutlivesTheApp() {
        // the download database and the settings outlive each test's app
        for (DownloadInfo info : new ArrayList<DownloadInfo>(DownloadManager.getInstance().getDownloads().values())) {
            // The loop iterates over a copy, so deleteDownload can change the downloads map while
            // it runs.
            DownloadManager.getInstance().deleteDownload(info);
        }
        // Removing the key returns the Wi-Fi-only setting to its default for the next test.
        PrefsStore.getInstance().remove("download_only_in_wifi");
    }

    /** what Unity received, as "object.method(message)" */
    static List<String> unity() {
        // The log keeps every entry from the start of the test, so the list holds all messages in
        // the order they were sent.
        List<String> out = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * For call "KOFMain.OnGames(" and message "KOFMain.OnGames(0:{...})", this returns "0:{...}"
     * by cutting the prefix and the final character. The first match wins, and the result is null
     * if nothing arrived within waitFor's 200 rounds.
     */
    static String received(final String call) throws Exception {
        waitFor(() -> unity().toString().contains(call));
        for (String message : unity()) {
            if (message.startsWith(call)) {
                return message.substring(call.length(), message.length() - 1);
            }
        }
        return null;
    }

    private AppInfo app(int index) {
        // Parses entry index of the server's apps array as it stands in the data, with no text
        // replaced.
        return new Gson().fromJson(hosted.server.data.getAsJsonArray("apps").get(index), AppInfo.class);
    }

    @Test
    public void aStoreListReachesUnityAsJsonAndAFailingRequestAsItsMessage() throws Exception {
        new NetDataManager().requestGame("action", 1, "KOFMain", "OnGames");
        String games = received("KOFMain.OnGames(");
        // A success arrives as 0, a colon, and then the JSON list; here that list reports 11 apps
        // in total with more to load.
        assertTrue(games, games.startsWith("0:{\"total\":11,\"hasMore\":true,\"downloadInfos\":[{"));
        assertTrue(games, games.contains("\"mTitle\":\"Space Walk\"") && games.contains("\"mTitle\":\"Roller Coaster\""));

        UrlConfig.setHost(hosted.server.host() + "/gone");
        new NetDataManager().requestVideo("KOFMain", "OnVideos");
        // A failure arrives as 1, a colon, and the error text, which names the path that missed.
        assertEquals("1:no such path: /gone/launcher/applists/index", received("KOFMain.OnVideos("));
    }

    @Test
    public void aDownloadsProgressReachesUnity() throws Exception {
        ProgressNotification progress = new ProgressNotification("KOFMain", "OnProgress");
        // The listener is registered before the download starts, so no progress message is lost.
        progress.regist();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // Without this setting the download would be held until Wi-Fi is available.
        PrefsStore.getInstance().putBoolean("download_only_in_wifi", false);
        DownloadManager.getInstance().resume(DownloadManager.getInstance().fromAppInfo(app(3)));
        // App 4's last message has its two counts equal at 16384; the test also waits for the
        // download thread to end before it unregisters and destroys the service.
        waitFor(() -> unity().contains("KOFMain.OnProgress(4:16384:16384)") && !DownloadManager.getInstance().getInfo(4).mHasActiveThread);
        assertTrue(unity().toString(), unity().contains("KOFMain.OnProgress(4:16384:16384)"));
        progress.unregist();
        service.destroy();
    }

    @Test
    public void theLocalDownloadListHoldsADownloadedVideoAndAnInstalledGameWithItsIcon() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.vr.app2";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(game.packageName,
                new BitmapDrawable(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // Apps 4 and 1 are recorded as downloaded without any transfer, which gives the local
        // lists a video and a game to report.
        DownloadManager.getInstance().markDownloaded(DownloadManager.getInstance().fromAppInfo(app(4)));
        DownloadManager.getInstance().markDownloaded(DownloadManager.getInstance().fromAppInfo(app(1)));

        ReadLocalDatabase local = new ReadLocalDatabase();
        String videos = local.GetVideoList();
        assertTrue(videos, videos.contains("/ncy/video/download/Live at Arena\", \"thumbPath\" : \"http://"));
        String games = local.GetPacketNameList("");
        // The installed game's entry points its thumbPath at a file under CACHE_ROOT named after
        // the package.
        assertTrue(games, games.contains("{ \"packetName\" : \"com.example.vr.app2\", \"thumbPath\" : \"" + ReadLocalDatabase.CACHE_ROOT
                + "com.example.vr.app2\", \"title\" : \"Cube Maze\" , \"id\" : \"2\"}"));
        // The icon set on the package manager has been written to that file, so the file is not
        // empty.
        assertTrue(new File(ReadLocalDatabase.CACHE_ROOT + "com.example.vr.app2").length() > 0);
    }

    @Test
    public void aHeadsetDoubleClickIsToldFromTwoSingleClicks() throws Exception {
        Activity player = Robolectric.buildActivity(MediaInfoActivity.class).setup().get();
        Headphone.init(player, Headphone.HeadphoneMode.DOUBLE_CLICK_MODE);
        List<Headphone.HeadphoneClickEvent> clicks = new ArrayList<Headphone.HeadphoneClickEvent>();
        KeyEvent hook = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        Headphone.handleKeyEvent(hook.getKeyCode(), hook, clicks::add);
        Headphone.handleKeyEvent(hook.getKeyCode(), hook, clicks::add);
        // Advancing the looper by 500 ms lets the double-click window close, so the pending result
        // is delivered.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[DOUBLE_CLICK]", clicks.toString());

        clicks.clear();
        Headphone.handleKeyEvent(hook.getKeyCode(), hook, clicks::add);
        // The gap is advanced on both the real clock and the looper's clock, so the two presses
        // are far apart by either measure.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Headphone.handleKeyEvent(hook.getKeyCode(), hook, clicks::add);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[SINGLE_CLICK, SINGLE_CLICK]", clicks.toString());

        clicks.clear();
        for (int i = 0; i < 3; i++) { // a third press just after a double click is a single click of its own
            Headphone.handleKeyEvent(hook.getKeyCode(), hook, clicks::add);
        }
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[DOUBLE_CLICK, SINGLE_CLICK]", clicks.toString());
        // Releasing the headset handler keeps it from reaching into later tests.
        Headphone.release();
    }

    @Test
    public void aMovieStoredInAnExpansionZipIsOpenedThroughZipResourceFile() throws Exception {
        File obb = new File(RuntimeEnvironment.getApplication().getFilesDir(), "main.1.obb");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/readme.txt"));
            zip.write("a deflated entry before the movie".getBytes());
            byte[] movie = "MOVIE".getBytes();
            ZipEntry stored = new ZipEntry("assets/movie.mp4");
            CRC32 crc = new CRC32();
            crc.update(movie);
            // ZipOutputStream needs a STORED entry's size and CRC before putNextEntry. Storing the
            // movie uncompressed places its bytes as they are at an offset inside the obb.
            stored.setMethod(ZipEntry.STORED);
            stored.setSize(movie.length);
            stored.setCrc(crc.getValue());
            zip.putNextEntry(stored);
            zip.write(movie);
        }
        // the host's decoder knows a video by its first bytes
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            // The buffer is 5 bytes, the length of "MOVIE"; it is read at the offset the player
            // was given, so the player finds the movie only if it opens the right entry.
            ByteBuffer head = ByteBuffer.allocate(5);
            try {
                new FileInputStream(fd).getChannel().read(head, offset);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return new String(head.array());
        });
        // Any source whose first five bytes are MOVIE gets a 90000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("MOVIE"), new ShadowMediaPlayer.MediaInfo(90000, 0));

        AndroidEasyMovieTexture texture = new AndroidEasyMovieTexture();
        texture.SetUnityActivity(Robolectric.buildActivity(MediaInfoActivity.class).setup().get());
        texture.SetSplitOBB(true, obb.getPath());
        texture.NDK_SetFileName("movie.mp4");
        // Load returns true once the file name is found in the split obb; idling the looper then
        // lets the player reach READY.
        assertTrue(texture.Load());
        ShadowLooper.idleMainLooper();
        assertEquals(AndroidEasyMovieTexture.MEDIAPLAYER_STATE.READY.ordinal(), texture.GetStatus());
        assertEquals(90000, texture.GetDuration());

        texture.NDK_SetFileName("missing.mp4"); // not in the expansion zip
        // A name that is not in the zip makes Load return false and puts the player in the ERROR
        // state.
        assertFalse(texture.Load());
        assertEquals(AndroidEasyMovieTexture.MEDIAPLAYER_STATE.ERROR.ordinal(), texture.GetStatus());
    }

    @Test
    public void diveRefusesToStartAnAppThatIsNotInstalled() throws Exception {
        Activity unity = Robolectric.buildActivity(MediaInfoActivity.class).setup().get();
        divejava.instance().set_activity(unity);
        // NOK is returned for a package that is not installed, and no activity is started.
        assertEquals("NOK", divejava.instance().startPackage("com.example.vr.app9"));
        assertNull(shadowOf(unity).getNextStartedActivity());
    }
}
