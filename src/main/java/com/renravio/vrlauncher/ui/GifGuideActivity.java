/*
 * Shows a guide layout with an animated GIF and an image button whose clicks go to
 * GifGuideClickListener; initData does nothing.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.widget.ImageView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

public class GifGuideActivity extends BaseActivity {


    private ImageView understandView;
    private GifImageView gifView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gif_guide;
    }

    @Override
    protected void initView() {
        understandView = (ImageView) findViewById(R.id.understand);
        gifView = (GifImageView) findViewById(R.id.gif);
        // The GIF view is drawn in a software layer instead of a hardware one.
        gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        understandView.setOnClickListener(new GifGuideClickListener(this));


    }


    @Override
    protected void initData() {



    }
}
