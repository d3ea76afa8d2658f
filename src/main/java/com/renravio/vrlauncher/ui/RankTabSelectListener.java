/*
 * Listens for tab selections on the ranking fragment's tab strip and takes no action on them.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.ui.widget.PagerSlidingTabStrip;

class RankTabSelectListener implements PagerSlidingTabStrip.OnTabSelectedListener {
    final RankFragment fragment;

    RankTabSelectListener(RankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int position) {

    }
}
