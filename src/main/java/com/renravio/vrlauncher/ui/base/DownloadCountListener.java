/*
 * Download-count listener owned by LauncherActivity. It only posts a RefreshUnreadTask to
 * uiHandler, so the badge updates on that handler's thread.
 */
package com.renravio.vrlauncher.ui.base;

import com.renravio.vrlauncher.network.download.DownloadManager;

class DownloadCountListener implements DownloadManager.ChangeListener {
    final LauncherActivity activity;

    DownloadCountListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.uiHandler.post(new RefreshUnreadTask(this));
    }
}
