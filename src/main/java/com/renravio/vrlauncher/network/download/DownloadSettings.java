package com.renravio.vrlauncher.network.download;

/**
 * App state flags: whether the Unity side (launcher hall, 3D video) is in front.
 * While it is, the installer is not popped up; an app screen coming back (BaseActivity.onRestart) clears them.
 */
public class DownloadSettings {

    private static DownloadSettings instance;

    // the launcher hall was opened
    private volatile boolean launcherOpened = false;
    // the launcher was started from a web page
    private volatile boolean launched = false;
    // the launcher was entered from the entry page or the store
    private volatile boolean launcherMode = false;
    // a downloaded video is playing on the Unity side
    private volatile boolean videoPlaying = false;

    private DownloadSettings() {
    }

    public static synchronized DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }

    public boolean isLauncherOpened() {
        return launcherOpened;
    }

    public void setLauncherOpened(boolean opened) {
        launcherOpened = opened;
        if (!opened) {
            // back on an app screen: the Unity side is closed
            launched = false;
            launcherMode = false;
            videoPlaying = false;
        }
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public void setLauncherMode(boolean launcherMode) {
        this.launcherMode = launcherMode;
    }

    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
    }

    /**
     * No automatic installer while the Unity side is in front
     */
    public boolean isInstallSuppressed() {
        return launcherOpened || launched || launcherMode || videoPlaying;
    }
}
