/*
 * Runnable that shows the title bar's download icon with its animation running while downloads are
 * active, and otherwise stops the animation and hides the icon.
 */
package com.renravio.vrlauncher.ui.base;

import android.view.View;

class DownloadStateTask implements Runnable {
    final DownloadStateListener listener;
    final boolean isDownloading;

    DownloadStateTask(DownloadStateListener listener, boolean isDownloading) {
        this.listener = listener;
        this.isDownloading = isDownloading;
    }

    @Override
    public void run() {
        if (isDownloading) {
            listener.activity.downloadAnimation.start();
            listener.activity.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            listener.activity.downloadAnimation.stop();
            // GONE rather than INVISIBLE, so the idle icon takes no space in the title bar.
            listener.activity.downloadIcon.setVisibility(View.GONE);
        }
    }
}
