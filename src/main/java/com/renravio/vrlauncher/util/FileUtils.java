package com.renravio.vrlauncher.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Creates the file (and its folder) if missing and returns it.
     */
    public static File createFile(String dir, String name) throws IOException {
        makeDirs(dir);
        File file = new File(dir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    public static void makeDirs(String path) throws IOException {
        File dir = new File(path);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create dir " + path);
        }
    }

    /**
     * Creates an empty file at path, with its folders, if it doesn't exist.
     */
    public static void touch(String path) throws IOException {
        File file = new File(path);
        if (file.getParent() != null) {
            makeDirs(file.getParent());
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + path);
        }
    }
}
