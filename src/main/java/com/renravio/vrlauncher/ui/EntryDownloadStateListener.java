/*
 * Forwards download service activation changes to the entry screen by posting an
 * AnimationToggleTask to the download icon's view, so the toggle runs on that view's UI thread.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.network.download.DownloadService;

class EntryDownloadStateListener implements DownloadService.StatusListener {
    final EntryActivity activity;

    EntryDownloadStateListener(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void onStatusChanged(boolean activated) {
        activity.downloadIcon.post(new AnimationToggleTask(this, activated));
    }
}
