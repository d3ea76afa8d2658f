/*
 * Deletes a downloaded file on a background-priority thread by first renaming it to its own path
 * plus the current millisecond time and then deleting the renamed file.
 */
package com.renravio.vrlauncher.network.download;

import android.os.Process;

import com.renravio.vrlauncher.util.Logger;

import java.io.File;

class DeleteApkTask implements Runnable {
    final DownloadManager manager;
    final File file;

    DeleteApkTask(DownloadManager manager, File file) {
        this.manager = manager;
        this.file = file;
    }

    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Logger.logTagged(DownloadManager.TAG, "deleteInstalledPkg:" + file.getName());
        File tempFileFlag = new File(file.getAbsolutePath() + System.currentTimeMillis());
        // If the rename fails, the delete targets a name that doesn't exist and the file stays at
        // its original path.
        file.renameTo(tempFileFlag);
        tempFileFlag.delete();
    }
}
