/*
 * Does for tab taps what SearchPageChangeListener does for page swipes: the fragment at the tapped
 * index is marked shown and the others not shown.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.ui.widget.PagerSlidingTabStrip;

class SearchTabSelectListener implements PagerSlidingTabStrip.OnTabSelectedListener{

    final SearchActivity activity;

    SearchTabSelectListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position) {
        for (int i=0; i<activity.fragments.size(); i++){
            if(position==i) activity.fragments.get(i).setShown(true);
            else  activity.fragments.get(i).setShown(false);
        }
    }
}
