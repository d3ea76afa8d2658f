/*
 * Receives download progress and posts a VrActivityProgressRunnable to the main thread when the
 * activity has an adapter or is scrolling; the progress and total values are dropped, since the
 * runnable reads only the app id.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class VrActivityProgressListener implements DownloadManager.ProgressListener {
    final VrActivity activity;

    VrActivityProgressListener(VrActivity vrActivity) {
        this.activity = vrActivity;
    }

    @Override
    public void onProgressChanged(long appId, int progress, int total) {
        if (activity.adapter != null || activity.scrolling) {
            new Handler(Looper.getMainLooper()).post(new VrActivityProgressRunnable(this, appId));
        }
    }
}
