/*
 * Runs on the main thread to refresh the one visible row of the categorized list that shows the
 * given app. It turns visible positions into data rows by subtracting header views, counts the
 * rows across all categories, and hands the first matching row's child view to the adapter.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.Category;

import java.util.Iterator;

class ClassifyProgressRunnable implements Runnable {
    final ClassifyProgressListener outer;
    final long appId;

    ClassifyProgressRunnable(ClassifyProgressListener progressListener, long appId) {
        this.outer = progressListener;
        this.appId = appId;
    }

    @Override
    public void run() {
        // With one header view and the list scrolled to the top, position 0 becomes -1, so the
        // loop below starts at row 0.
        int firstVisible = outer.fragment.listView.getFirstVisiblePosition() - outer.fragment.listView.getHeaderViewsCount();
        int lastVisible = outer.fragment.listView.getLastVisiblePosition() - outer.fragment.listView.getHeaderViewsCount();
        // Total rows: one group header plus its apps for each category
        int groupCount = 0;
        Iterator it = outer.fragment.categories.iterator();
        while (it.hasNext()) {
            // E.g. categories with 3 and 2 apps give 1+3 + 1+2 = 7 rows, so rows 0 to 6 are valid.
            groupCount = groupCount + 1 + ((Category) it.next()).apps.size();
        }
        for (int i = firstVisible > 0 ? firstVisible : 0; i <= lastVisible; i++) {
            if (groupCount > i && outer.fragment.getAppId(i) == appId) {
                // Child views count from the first visible position, so with firstVisible -1 row 0
                // maps to child 1, past the header view.
                View itemView = outer.fragment.listView.getChildAt(i - firstVisible);
                outer.fragment.adapter.updateItemView(itemView, appId);
                return;
            }
        }
    }
}
