/*
 * Plays the animated guide image on a software layer and waits for the understand button, which
 * starts EntryActivity.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

public class GifGuideActivity extends BaseActivity {
	private ImageView understandButton;
	private GifImageView gifView;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gif_guide;
	}

	@Override
	protected void initViews() {
		understandButton = (ImageView) findViewById(R.id.understand);
		gifView = (GifImageView) findViewById(R.id.gif);
		gifView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		understandButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GifGuideActivity.this, EntryActivity.class);
				startActivity(intent);
				// Finishing after the start keeps the guide off the back stack, so back from the
				// entry screen does not return here.
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}
}
