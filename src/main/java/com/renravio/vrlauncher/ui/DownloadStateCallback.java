/*
 * Listens to DownloadManager. On any data change it posts ResourceCountRunnable to the main looper
 * to refresh the fragment's count labels; removal events do nothing here.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class DownloadStateCallback implements DownloadManager.DownloadListener {
    final MeFragment fragment;

    DownloadStateCallback(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onDataChanged() {
        (new Handler(Looper.getMainLooper())).post(new ResourceCountRunnable(this));
    }

    @Override
    public void onDownloadRemoved(long downloadId) {
    }
}
