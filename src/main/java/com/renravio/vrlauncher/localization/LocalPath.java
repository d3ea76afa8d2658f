/*
 * Absolute paths on external storage, computed once when the class loads, for the app's own folder
 * tree, its cache folder and the shared obb folder.
 */
package com.renravio.vrlauncher.localization;

import android.os.Environment;

public class LocalPath {
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/ncy";
    public static final String CACHE_ROOT = Environment.getExternalStorageDirectory() + "/Android/data/ncy.app.store";
    public static final String OBB = Environment.getExternalStorageDirectory() + "/Android/obb";
    /**
     * GAME, VIDEO and VIDEO_DOWNLOAD end in a slash while ROOT and CACHE do not, so callers must
     * join file names accordingly.
     */
    public static final String GAME = ROOT + "/game/";
    public static final String VIDEO = ROOT + "/video/";
    public static final String VIDEO_DOWNLOAD = ROOT + "/video/download/";
    public static final String CACHE = ROOT + "/cache";

}
