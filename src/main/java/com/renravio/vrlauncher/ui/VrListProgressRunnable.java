/*
 * Runs on the main thread to refresh the one visible row of the fragment's list whose AppInfo id
 * matches the given app, passing that row's child view to the adapter.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class VrListProgressRunnable implements Runnable {
    final VrListProgressListener outer;
    final long appId;

    VrListProgressRunnable(VrListProgressListener progressListener, long id) {
        this.outer = progressListener;
        this.appId = id;
    }

    @Override
    public void run() {
        // Subtracting header views turns list positions into appInfos indices; with one header at
        // the top, position 0 becomes -1, so the loop starts at 0.
        int firstVisible = outer.fragment.listView.getFirstVisiblePosition() - outer.fragment.listView.getHeaderViewsCount();
        int lastVisible = outer.fragment.listView.getLastVisiblePosition() - outer.fragment.listView.getHeaderViewsCount();
        // Update only the visible row showing this app; child index is relative to the first visible row
        for (int i = firstVisible > 0 ? firstVisible : 0; i <= lastVisible; i++) {
            // The size check skips visible rows past the end of appInfos, and the return means
            // that only the first matching row is updated.
            if (outer.fragment.appInfos.size() > i && outer.fragment.appInfos.get(i).id == appId) {
                View itemView = outer.fragment.listView.getChildAt(i - firstVisible);
                outer.fragment.adapter.updateItemView(itemView, appId);
                return;
            }
        }
    }
}
