/*
 * Switches the app-detail download button to the open_selector background and its label when the
 * download record for the activity's current app has status 5.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;

class AppDetailOpenStateRunnable implements Runnable {
    final AppDetailActivity activity;

    AppDetailOpenStateRunnable(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void run() {
        DownloadInfo downloadInfo = DownloadManager.getInstance().getInfo(activity.appInfo.id);
        // A null record leaves the button as it is, so an app with no DownloadManager entry keeps
        // the state the activity gave it.
        if (downloadInfo != null && downloadInfo.mStatus == 5) {
            activity.downloadButton.setBackgroundResource(R.drawable.open_selector);
            activity.downloadButton.setText("打    开");
        }
    }
}
