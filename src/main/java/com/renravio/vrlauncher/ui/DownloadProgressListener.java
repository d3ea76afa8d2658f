/*
 * Forwards download progress from DownloadManager to the main thread as a ProgressUpdateRunnable.
 * Events are dropped while the activity has no adapter, because the runnable redraws rows through
 * that adapter.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class DownloadProgressListener implements DownloadManager.ProgressListener {

    final ManagerActivity activity;

    DownloadProgressListener(ManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(long downloadId, int progress, int total) {
        if (activity.adapter != null) {
            (new Handler(Looper.getMainLooper())).post(new ProgressUpdateRunnable(this, downloadId, progress, total));
        }
    }
}
