/*
 * Keeps the ranking fragment's child pages in step with the ViewPager. On each page selection the
 * chosen ClassifyFragment is flagged shown, every other page is flagged hidden, and a statistics
 * event names the opened tab. Scroll callbacks are ignored.
 */
package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;

import com.renravio.vrlauncher.stats.StatTracker;

class RankPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankFragment fragment;

    RankPageChangeListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                  int positionOffsetPixels) {

    }

    // Marks only the selected page as shown and records which ranking tab was opened.
    @Override
    public void onPageSelected(int position) {
        // Nothing is flagged or tracked while the ranking fragment itself is hidden.
        if (fragment.isShown) {
            for (int i = 0; i < fragment.fragments.size(); i++) {
                if (position == i) {
                    ClassifyFragment page = fragment.fragments.get(i);
                    page.setShown(true);
                    // Any page that is not a HotFragment counts as the newest tab. For example,
                    // with pages [hot, new], selecting 1 hides page 0, shows page 1 and logs the
                    // newest event.
                    if (page instanceof HotFragment) {
                        StatTracker.trackEvent("榜单", "榜单_最热");
                    } else {
                        StatTracker.trackEvent("榜单", "榜单_最新");
                    }
                } else {
                    ClassifyFragment page = fragment.fragments.get(i);
                    page.setShown(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
