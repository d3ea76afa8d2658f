/*
 * Starts the VR launcher from the store screen's GO button, logging available memory and the click
 * before switching downloads into launcher mode.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.example.com.tachen.kyo.UnityTaskManage;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadSettings;
import com.renravio.vrlauncher.stats.StatTracker;

class StoreLaunchClickListener implements View.OnClickListener
{
	final MainActivity activity;

	StoreLaunchClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Memory is logged first, before the launcher is opened.
		this.activity.logAvailableMemory();
		StatTracker.trackEvent("store", "GO");
		// Set before OpenLauncher, as in LaunchClickListener.
		DownloadSettings.getInstance().setLauncherMode(true);
		UnityTaskManage.OpenLauncher(this.activity);
		this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
	}
}
