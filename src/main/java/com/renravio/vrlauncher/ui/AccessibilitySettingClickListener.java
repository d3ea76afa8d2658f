/*
 * Sends the user on from the accessibility prompt screen, preferring the settings page that
 * AccessibilityUtil reports as available and otherwise falling back to the system accessibility
 * settings.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.AccessibilityUtil;

class AccessibilitySettingClickListener implements View.OnClickListener
{
	final FloatWindownSettingActivity activity;

	AccessibilitySettingClickListener(FloatWindownSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// When a custom settings page exists it is opened through AccessibilityUtil, and no
		// transition animation is applied on that branch.
		if (AccessibilityUtil.hasCustomSettings())
		{
			AccessibilityUtil.openCustomSettings(this.activity);
		}
		else
		{
			Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		}
		// Runs on both branches, so the prompt screen never stays in the back stack once the user
		// has chosen to go to settings.
		this.activity.finish();
	}
}
