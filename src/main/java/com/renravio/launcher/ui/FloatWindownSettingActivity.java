/*
 * Shows a setup guide image and a button that opens the system screen for granting this app the
 * draw-over-other-apps permission.
 */
package com.renravio.launcher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.TitleBarActivity;

public class FloatWindownSettingActivity extends TitleBarActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_floatwindow_setting;
	}

	@Override
	protected void initViews() {
		ImageView settingPic = (ImageView) findViewById(R.id.guide);
		settingPic.setImageResource(R.drawable.other_setting);
		findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings screen opens for this package only. If no activity takes the
				// intent, the failure is logged with the device maker, and the guide screen closes
				// in both cases.
				try {

					Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					com.renravio.launcher.util.LogUtil.d("cnewpermission", "exectionfailed:" + Build.MANUFACTURER.toString());
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected String getTitleText() {
		return "开启辅助功能";
	}
}
