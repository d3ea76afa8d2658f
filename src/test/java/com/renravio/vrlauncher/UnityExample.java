package com.renravio.vrlauncher;

import static com.renravio.vrlauncher.StartTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.view.KeyEvent;

import com.SyviVel.Bluetooth;
import com.android.AndroidEasyMovieTexture;
import com.example.com.tachen.kyo.ReadLocalDatabase;
import com.jaltavex.divejava.divejava;
import com.google.gson.Gson;
import com.media.readinfo.MediaInfoActivity;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.util.PrefsStore;
import com.zenbevio.data.NetDataManager;
import com.zenbevio.data.ProgressNotification;

import java.util.List;

import ncy.lib.headphonelib.Headphone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays Unity's part (the README's Unity command runs this class): in the app's Unity activity it calls each bridge as
 * Unity's scripts do and prints what comes back, through UnitySendMessage ("Unity <- ...") or as the value returned.
 * The host plays the phone: a store server stand-in, a connected controller, a video decoder.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Rule
    public final StartTest.Store hosted = new StartTest.Store();

    @Test
    public void unityCallsEachBridge() throws Exception {
        // MediaInfoActivity plays the Unity activity that every bridge is given.
        Activity unity = Robolectric.buildActivity(MediaInfoActivity.class).setup().get();

        // the store: a category's games, an app's detail; a video the store downloads, with its progress
        new NetDataManager().requestGame("puzzle", 1, "KOFMain", "OnGames");
        new NetDataManager().requestDetail(2, "KOFMain", "OnDetail");
        new ProgressNotification("KOFMain", "OnProgress").regist();
        Robolectric.buildService(DownloadService.class).create();
        // Without this the download would wait for wifi.
        PrefsStore.getInstance().putBoolean("download_only_in_wifi", false);
        // The "{host}" placeholders in the stored JSON are replaced, so the video's download
        // address points at this server.
        AppInfo video = new Gson().fromJson(hosted.server.data.getAsJsonArray("apps").get(3).toString().replace("{host}", hosted.server.host()), AppInfo.class);
        DownloadManager.getInstance().resume(DownloadManager.getInstance().fromAppInfo(video));
        // 4:16384:16384 means app 4 with 16384 of 16384 bytes. The thread must also have ended, so
        // the file is complete before openDownloaded uses it.
        waitFor(() -> UnityTest.unity().toString().contains("OnProgress(4:16384:16384)") && !DownloadManager.getInstance().getInfo(4).mHasActiveThread
                && UnityTest.unity().toString().contains("OnGames(") && UnityTest.unity().toString().contains("OnDetail("));
        System.out.println("GetVideoList() = " + new ReadLocalDatabase().GetVideoList());

        // the controller: the host connects one
        BluetoothDevice pad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(pad).setName("VR Pad");
        // Both the adapter's A2DP state and the proxy's device list are set, so the bridge sees a
        // connected pad by either route.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(pad, BluetoothProfile.STATE_CONNECTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        Bluetooth bluetooth = new Bluetooth();
        System.out.println("isConnect() = " + bluetooth.isConnect(unity) + ", getDeviceName() = " + bluetooth.getDeviceName()
                + ", getDeviceAddress() = " + bluetooth.getDeviceAddress());

        // the headset: a double click
        Headphone.init(unity, Headphone.HeadphoneMode.DOUBLE_CLICK_MODE);
        KeyEvent hook = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        // Two presses in a row, with no looper time between them.
        for (int i = 0; i < 2; i++) {
            Headphone.handleKeyEvent(hook.getKeyCode(), hook, event -> System.out.println("onHeadphoneClick(" + event + ")"));
        }

        // the downloaded video, opened from the store (打开) in the Unity player: a texture of the address the store hands
        // over, as Dive gives it (the host's decoder takes any file for a minute of video)
        DownloadManager.getInstance().openDownloaded(DownloadManager.getInstance().getInfo(4), unity);
        // This is the activity that openDownloaded started, built with its intent so Dive can read
        // the start address from it.
        Activity player = Robolectric.buildActivity(MediaInfoActivity.class, shadowOf(unity).getNextStartedActivity()).setup().get();
        divejava.instance().set_activity(player);
        String movie = divejava.instance().getStartURI();
        // Every source gets 60000 ms of duration, whatever the file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AndroidEasyMovieTexture texture = new AndroidEasyMovieTexture();
        texture.SetUnityActivity(player);
        texture.NDK_SetFileName(movie);
        System.out.println("NDK_SetFileName(" + movie + ")");
        System.out.println("Load() = " + texture.Load());
        // The prepared callback is delivered on the main looper.
        ShadowLooper.idleMainLooper();
        System.out.println("GetStatus() = " + texture.GetStatus() + ", GetDuration() = " + texture.GetDuration());

        // Dive
        divejava dive = divejava.instance();
        dive.set_activity(unity);
        System.out.println("initializeDive() = " + dive.initializeDive() + ", getDiveStorageDirectory() = "
                + dive.getDiveStorageDirectory() + ", getPackageInstalled(" + unity.getPackageName() + ") = "
                + dive.getPackageInstalled(unity.getPackageName()) + ", getStartURI() = " + dive.getStartURI());

        // what Unity received (of a run of progress messages, the last)
        List<String> received = UnityTest.unity();
        for (int i = 0; i < received.size(); i++) {
            String message = received.get(i);
            // A message is printed only when the next one has a different "object.method(" prefix,
            // so a run of progress messages collapses to its last. Every message must contain '('
            // or substring throws.
            if (i + 1 == received.size() || !received.get(i + 1).startsWith(message.substring(0, message.indexOf('(')))) {
                // Long messages, such as JSON lists, are cut to 200 characters.
                System.out.println("Unity <- " + (message.length() > 200 ? message.substring(0, 200) + "..." : message));
            }
        }
    }
}
