/*
 * Passes DownloadService status changes for a TitleBarActivity on to DownloadStateTask.
 */
package com.renravio.vrlauncher.ui.base;

import com.renravio.vrlauncher.network.download.DownloadService;

class DownloadStateListener implements DownloadService.StatusListener {
    final TitleBarActivity activity;

    DownloadStateListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(boolean isActive) {

        // downloadIcon is assigned in initTitleBar, which runs before this listener is added, so
        // it is never null here.
        activity.downloadIcon.post(new DownloadStateTask(this, isActive));
    }
}
