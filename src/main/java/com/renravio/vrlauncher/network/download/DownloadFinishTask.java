/*
 * Runnable that saves a DownloadInfo's state through DownloadDao, then caches that info in the
 * given DownloadManager and has the manager report the change, in that order.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.db.DownloadDao;

class DownloadFinishTask implements Runnable {
    final DownloadManager downloader;
    final DownloadInfo info;

    DownloadFinishTask(DownloadManager downloader, DownloadInfo downloadInfo) {
        this.downloader = downloader;
        this.info = downloadInfo;
    }

    @Override
    public void run() {
        new DownloadDao(info).update();
        downloader.cacheInfo(info);
        downloader.notifyDataChanged();
    }
}
