/*
 * Handles one progress event on the main thread. It looks for the row of the matching download
 * among the visible list positions and asks the adapter to redraw only that view. Once progress
 * reaches total, it refreshes the whole list.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.network.download.DownloadInfo;

class ProgressUpdateRunnable implements Runnable {

    final DownloadProgressListener owner;
    final long downloadId;
    final int progress;
    final int total;

    ProgressUpdateRunnable(DownloadProgressListener listener, long downloadId, int progress, int total) {
        owner = listener;
        this.downloadId = downloadId;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void run() {
        synchronized (owner.activity) {
            // List positions count header views, but items does not, so the header count is
            // subtracted. With one header and first visible position 3, the first item index is 2.
            int firstVisible = owner.activity.listView.getFirstVisiblePosition() - owner.activity.listView.getHeaderViewsCount();
            int lastVisible = owner.activity.listView.getLastVisiblePosition() - owner.activity.listView.getHeaderViewsCount();
            int count = owner.activity.items.size();
            // A negative first index is clamped to 0, and indexes past the end of items are
            // skipped.
            for (int i = firstVisible > 0 ? firstVisible : 0; i <= lastVisible; i++) {
                if (count <= i) {
                    continue;
                }
                if (owner.activity.items.get(i) instanceof DownloadInfo) {
                    if (((DownloadInfo) owner.activity.items.get(i)).mId == downloadId) {
                        // getChildAt counts from the first visible child. With one header on
                        // screen, firstVisible is -1, so item 0 maps to child 1, just past the
                        // header.
                        View itemView = owner.activity.listView.getChildAt(i - firstVisible);
                        owner.activity.adapter.updateItemView(itemView, downloadId);
                        break;
                    }
                }
            }
            // A total of 0 or less also triggers refreshList on every event.
            if (progress >= total) {
                owner.activity.refreshList();
            }
        }
    }
}
