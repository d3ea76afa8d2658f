/*
 * Runnable posted by DownloadCountListener. It runs the activity's onDownloadChanged hook first,
 * then refreshes the unread badge.
 */
package com.renravio.vrlauncher.ui.base;

class RefreshUnreadTask implements Runnable {
    final DownloadCountListener listener;

    RefreshUnreadTask(DownloadCountListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.onDownloadChanged();
        listener.activity.refreshUnreadCount();
    }
}
