/*
 * Receives download progress from DownloadManager and, once the search fragment's adapter exists,
 * posts a SearchProgressRunnable to the main looper to redraw that app's row; progress and total
 * are not passed on.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class SearchProgressListener implements DownloadManager.ProgressListener{

    final SeachFragment fragment;

    SearchProgressListener(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(final long appId, int progress, int total) {
        if (fragment.adapter!=null) {
            new Handler(Looper.getMainLooper()).post(new SearchProgressRunnable(this, appId));
        }

    }
}
