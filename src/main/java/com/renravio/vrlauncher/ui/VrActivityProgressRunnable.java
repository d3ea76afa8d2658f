/*
 * Runs on the main thread to refresh the one visible VrActivity row whose AppInfo id matches the
 * given app, passing that row's child view to the adapter.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class VrActivityProgressRunnable implements Runnable {
    final VrActivityProgressListener outer;
    final long appId;

    VrActivityProgressRunnable(VrActivityProgressListener progressListener, long appId) {
        this.outer = progressListener;
        this.appId = appId;
    }

    @Override
    public void run() {
        // Subtracting header views turns list positions into appInfos indices; with one header at
        // the top, position 0 becomes -1, so the loop starts at 0.
        int firstVisible = outer.activity.listView.getFirstVisiblePosition() - outer.activity.listView.getHeaderViewsCount();
        int lastVisible = outer.activity.listView.getLastVisiblePosition() - outer.activity.listView.getHeaderViewsCount();
        // Update only the visible row showing this app; child index is relative to the first visible row
        for (int i = firstVisible > 0 ? firstVisible : 0; i <= lastVisible; i++) {
            // The size check skips visible rows past the end of appInfos, and the return means
            // that only the first matching row is updated.
            if (outer.activity.appInfos.size() > i && outer.activity.appInfos.get(i).id == appId) {
                View itemView = outer.activity.listView.getChildAt(i - firstVisible);
                outer.activity.adapter.updateItemView(itemView, appId);
                return;
            }
        }
    }
}
