/*
 * Pauses the banner's auto-play and raises the activity's scrolling flag whenever the list leaves
 * the idle state, and resumes auto-play and clears the flag once it returns to idle.
 * VrActivityProgressListener reads that flag when deciding whether to post a row update.
 */
package com.renravio.vrlauncher.ui;

import android.widget.AbsListView;

class VrActivityScrollListener implements AbsListView.OnScrollListener {
    final VrActivity activity;

    VrActivityScrollListener(VrActivity vrActivity) {
        this.activity = vrActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (activity.bannerView != null) {
                activity.bannerView.startAutoPlay();
            }
            activity.scrolling = false;
            // Returning keeps the idle branch from reaching the stop-and-flag steps below.
            return;
        }
        if (activity.bannerView != null) {
            activity.bannerView.stopAutoPlay();
        }
        activity.scrolling = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
