/*
 * Runnable that saves one DownloadInfo by calling update on a new DownloadDao built from it;
 * bindView starts it on a new thread.
 */
package com.renravio.vrlauncher.util;

import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.network.download.DownloadInfo;

final class DownloadStarter implements Runnable {
    final DownloadInfo downloadInfo;
    DownloadStarter(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
    @Override
    public void run() {
        new DownloadDao(downloadInfo).update();
    }
}
