/*
 * Holds the external-storage folders the launcher uses for games, videos, downloads, VR tests and
 * avatars, all built under ROOT. init reads the app name from the app context and may move ROOT
 * under a folder of that name.
 */
package com.renravio.launcher.localization;

import android.os.Environment;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;

import java.io.File;

public class LocalPath {
    public static String ROOT = Environment.getExternalStorageDirectory() + "/ncy";

    public static String OBB = Environment.getExternalStorageDirectory() + "/Android/obb";

    public static String GAME = ROOT + "/game/";

    public static String VIDEO = ROOT + "/video/";

    public static String VIDEO_DOWNLOAD = ROOT + "/video/download/";

    public static String VR_TEST = ROOT + "/vr_test";

    public static String VR_AVATAR = ROOT + "/avatar";


    public static void init() {
        String appName = NcyApp.getContext().getString(R.string.app_name);
        // The default build keeps the "/ncy" root; other builds use their app name as the root folder
        if (appName.contains("示例启动器"))
            return;
        ROOT = Environment.getExternalStorageDirectory() + File.separator + appName;
        // The derived paths were fixed from the first ROOT when the class loaded, so each must be
        // rebuilt here or it would stay under "/ncy".
        GAME = ROOT + "/game/";
        VIDEO = ROOT + "/video/";
        VIDEO_DOWNLOAD = ROOT + "/video/download/";
        VR_TEST = ROOT + "/vr_test";
        VR_AVATAR = ROOT + "/avatar";
    }
}
