/*
 * Refreshes the app-detail download button from the current DownloadManager record for one app,
 * reading status and byte counts fresh on each run. Status 4 sets the install_selector background
 * with its label, and status 5 sets open_selector with its label and raises the activity's
 * needsRefresh flag. Any other status except 2 shows the pause label with a two-decimal
 * percentage, and status 2 leaves the button untouched.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;

class AppDetailDownloadProgressRunnable implements Runnable {
    final AppDetailActivity activity;
    final long appId;

    AppDetailDownloadProgressRunnable(AppDetailActivity appDetailActivity, long appId) {
        this.activity = appDetailActivity;
        this.appId = appId;
    }

    @Override
    public void run() {
        DownloadInfo downloadInfo = DownloadManager.getInstance().getInfo(appId);
        // Percent is current bytes times 100 over total bytes in float math, e.g. 512 of 2048
        // bytes gives 25.0, formatted below as 25.00.
        float percent = downloadInfo.mCurrentBytes * 100.0f / downloadInfo.mTotalBytes;
        if (downloadInfo.mStatus == 4) {
            activity.downloadButton.setText("安    装");
            activity.downloadButton.setBackgroundResource(R.drawable.install_selector);
        } else if (downloadInfo.mStatus == 5) {
            activity.downloadButton.setText("打    开");
            activity.downloadButton.setBackgroundResource(R.drawable.open_selector);
            activity.needsRefresh = true;
        } else if (downloadInfo.mStatus != 2) {
            activity.downloadButton.setText("暂停 " + String.format("%.2f", percent) + "%");
        }
    }
}
