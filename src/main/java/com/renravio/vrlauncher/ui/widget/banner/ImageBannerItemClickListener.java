/*
 * Attached with its adapter to every ImageBannerView page; its onClick body is empty, so tapping a
 * page starts nothing.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.view.View;

class ImageBannerItemClickListener implements View.OnClickListener {

    final ImageBannerView.ImageBannerAdapter adapter;

    ImageBannerItemClickListener(ImageBannerView.ImageBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
