/*
 * Moves ImageBannerView's dot indicator to each newly selected page, so swipes and auto-play steps
 * both keep the dots matching the pager.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.support.v4.view.ViewPager;

class ImageBannerPageListener extends ViewPager.SimpleOnPageChangeListener {

    final ImageBannerView imageBannerView;

    ImageBannerPageListener(ImageBannerView imageBannerView) {
        this.imageBannerView = imageBannerView;
    }

    @Override
    public void onPageSelected(int position) {
        imageBannerView.dotView.setCurrent(position);
    }

}
