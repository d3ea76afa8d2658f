package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.AccessibilityUtil;

class AccessibilitySettingClickListener implements View.OnClickListener
{
	final FloatWindownSettingActivity activity;

	AccessibilitySettingClickListener(FloatWindownSettingActivity paramFloatWindownSettingActivity) {
		this.activity = paramFloatWindownSettingActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		if (AccessibilityUtil.hasCustomSettings())
		{
			AccessibilityUtil.openCustomSettings(this.activity);
		}
		else
		{
			Intent localIntent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
			this.activity.startActivity(localIntent);
			this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		}
		this.activity.finish();
	}
}
