/*
 * Keeps BannerView's dot indicator in step with the pager: every page selection, whether from a
 * swipe or from auto-play, marks the matching dot as current.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.support.v4.view.ViewPager;

class BannerPageListener extends ViewPager.SimpleOnPageChangeListener {
    final BannerView bannerView;

    BannerPageListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onPageSelected(int position) {
        bannerView.dotView.setCurrent(position);
    }
}
