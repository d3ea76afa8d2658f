/*
 * Lets the user crop the image whose URI arrives as the intent data and hands the cropped result
 * back to the caller.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.BaseActivity;
import com.zaldedor.crop.CropImageLayout;

public class CropActvity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.acticity_crop;
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		final CropImageLayout imageLayout = (CropImageLayout) findViewById(R.id.cil_crop);
		imageLayout.setImageUri(intent.getData());
		findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns a 120 by 120 bitmap in the bitmap extra with RESULT_OK. The title tap
				// finishes without setResult, so the caller gets the default RESULT_CANCELED.
				Intent intent = new Intent();
				intent.putExtra("bitmap", imageLayout.getBitmap(120, 120));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}
}
