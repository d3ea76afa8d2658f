/*
 * Refreshes the on-screen row of one app in a list grouped by category. It turns the list view's
 * visible range into adapter positions, walks only those rows and asks the fragment's adapter to
 * redraw the first row whose app id matches.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.Category;

class CategoryVisibleItemRunnable implements Runnable{

    final SearchDownloadProgressListener listener;
    final long id;

    CategoryVisibleItemRunnable(SearchDownloadProgressListener listener, long id){
        this.listener = listener;
        this.id = id;
    }

    @Override
    public void run() {
        // Subtracting the header count turns list positions into adapter positions, so a visible
        // header at list position 0 with one header gives -1 here.
        int firstVisibleItem = listener.fragment.listView.getFirstVisiblePosition() - listener.fragment.listView.getHeaderViewsCount();
        int lastVisibleItem = listener.fragment.listView.getLastVisiblePosition() - listener.fragment.listView.getHeaderViewsCount();
        // one row per category header plus one per app
        int totalCount = 0;
        for (Category category : listener.fragment.categories) {
            totalCount++;
            totalCount += category.apps.size();
        }
        // Starting at 0 skips header rows, and i - firstVisibleItem maps back to a child index:
        // with firstVisibleItem -1, adapter row 0 is child 1, just after the header.
        for (int i = firstVisibleItem > 0 ? firstVisibleItem : 0; i <= lastVisibleItem; i++) {
            // With 2 categories of 3 and 2 apps, totalCount is 7, so rows past index 6 (footers or
            // stale rows) are never asked for an app id.
            if (totalCount > i) {
                long appId = listener.fragment.getAppIdAt(i);
                if (appId == id){
                    View itemView = listener.fragment.listView.getChildAt(i - firstVisibleItem);
                    listener.fragment.adapter.updateItemView(itemView, id);
                    break;
                }
            }
        }
    }
}
