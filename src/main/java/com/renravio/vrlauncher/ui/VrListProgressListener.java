/*
 * Receives download progress and, whenever the fragment has an adapter, posts a
 * VrListProgressRunnable to the main thread so the row for that app id is redrawn there.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class VrListProgressListener implements DownloadManager.ProgressListener {
    final VRListFragment fragment;

    VrListProgressListener(VRListFragment vRListFragment) {
        this.fragment = vRListFragment;
    }

    @Override
    public void onProgressChanged(long appId, int progress, int total) {
        if (fragment.adapter != null) {
            new Handler(Looper.getMainLooper()).post(new VrListProgressRunnable(this, appId));
        }
    }
}
