/*
 * Keeps the search fragments' shown state in step with the ViewPager: when a page is selected, the
 * fragment at that index is marked shown and every other one hidden, while scroll callbacks do
 * nothing.
 */
package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener{

    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i<activity.fragments.size(); i++) {
            if(position==i) activity.fragments.get(i).setShown(true);
            else  activity.fragments.get(i).setShown(false);
        }
    }
}
