/*
 * Pauses the banner's auto-play and raises the fragment's scrolling flag whenever the list leaves
 * the idle state, and resumes auto-play and clears the flag once it returns to idle.
 * ClassifyProgressListener reads that flag to skip row updates while the list scrolls.
 */
package com.renravio.vrlauncher.ui;

import android.widget.AbsListView;

class ClassifyScrollListener implements AbsListView.OnScrollListener {
    final ClassifyFragment fragment;

    ClassifyScrollListener(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (fragment.bannerView != null) {
                fragment.bannerView.startAutoPlay();
            }
            fragment.scrolling = false;
            // Returning keeps the idle branch from reaching the stop-and-flag steps below.
            return;
        }
        if (fragment.bannerView != null) {
            fragment.bannerView.stopAutoPlay();
        }
        fragment.scrolling = true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
