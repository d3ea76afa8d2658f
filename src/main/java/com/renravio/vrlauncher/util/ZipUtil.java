/*
 * Streams a zip archive entry by entry into a target folder, making folders as entries need them
 * and copying file bytes through one shared buffer. Each entry's resolved path is checked against
 * the target before anything is written for it.
 */
package com.renravio.vrlauncher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Extracts every entry of the zip file src into dir, keeping the entries' paths; an entry whose path leads out of
     * dir fails the unzip.
     */
    public static void unzip(String src, String dir) throws IOException {
        FileUtils.makeDirs(dir);
        // Both sides are canonical paths with a trailing separator. With dir /d the root is /d/,
        // so entry a/b.txt gives /d/a/b.txt/ and passes, while ../dx/y gives /dx/y/ and fails.
        String root = new File(dir).getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(src));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
                    throw new IOException("zip entry outside " + dir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtils.makeDirs(out.getPath());
                } else {
                    FileUtils.makeDirs(out.getParent());
                    // copy closes only the output file, because zin must stay open for the entries
                    // after this one.
                    copy(zin, new FileOutputStream(out), buffer);
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
