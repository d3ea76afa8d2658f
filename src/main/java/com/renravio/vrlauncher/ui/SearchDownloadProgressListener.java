/*
 * Turns download progress reports into list refreshes for the search fragment. It posts a
 * CategoryVisibleItemRunnable with the app id to the main looper, so the update runs on the main
 * thread whichever thread reports progress.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class SearchDownloadProgressListener implements DownloadManager.ProgressListener {
    final AllSearchFragment fragment;

    SearchDownloadProgressListener(AllSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(long appId, int progress, int total) {
        // Reports are dropped while the fragment is hidden or has no adapter yet.
        if (fragment.isShown && fragment.adapter != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new CategoryVisibleItemRunnable(this, appId));
        }
    }
}
