package com.renravio.vrlauncher.ui;

import android.support.v4.view.ViewPager;

import com.renravio.vrlauncher.ui.base.BaseFragment;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener{

    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i<activity.fragments.size(); i++) {
            if(position==i) ((BaseFragment) activity.fragments.get(i)).setShown(true);
            else  ((BaseFragment) activity.fragments.get(i)).setShown(false);
        }
    }
}
