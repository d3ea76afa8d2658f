/*
 * Redraws the visible search result row of one app after a download progress update.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.AppInfo;

class SearchProgressRunnable implements Runnable {

    final SearchProgressListener listener;
    final long appId;

    SearchProgressRunnable(SearchProgressListener listener, long appId) {
        this.listener = listener;
        this.appId = appId;
    }

    @Override
    public void run() {
        // The header count is subtracted so positions index appList; a visible header makes
        // firstVisibleItem negative.
        int firstVisibleItem = listener.fragment.listView.getFirstVisiblePosition() - listener.fragment.listView.getHeaderViewsCount();
        int lastVisibleItem = listener.fragment.listView.getLastVisiblePosition() - listener.fragment.listView.getHeaderViewsCount();
        // Only visible rows are scanned, and i - firstVisibleItem maps back to a child index: with
        // one header at position 0, firstVisibleItem is -1 and appList item 0 is child 1. An app
        // that is off screen gets no update.
        for (int i = firstVisibleItem > 0 ? firstVisibleItem : 0; i <= lastVisibleItem; i++) {
            // The size check stops rows past the end of appList, such as a footer, from being
            // read.
            if (listener.fragment.appList.size() > i) {
                AppInfo visibleInfo = listener.fragment.appList.get(i);
                if (visibleInfo.id == appId) {
                    View itemView = listener.fragment.listView.getChildAt(i - firstVisibleItem);
                    listener.fragment.adapter.updateItemView(itemView, appId);
                    break;
                }
            }
        }
    }
}
