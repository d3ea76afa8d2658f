/*
 * Opens the detail screen for one entry of EntryActivity's hot app list, with each listener bound
 * to a fixed position in that list.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.stats.StatTracker;

class HotAppClickListener implements View.OnClickListener
{
	final EntryActivity activity;
	/**
	 * Index into activity.apps; the list can be shorter than the number of slots, so the index is
	 * checked on every click.
	 */
	final int position;

	HotAppClickListener(EntryActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		// Example: with 2 apps loaded, a listener at position 3 does nothing, not even tracking
		// the event.
		if (this.activity.apps.size() > this.position)
		{
			StatTracker.trackEvent("启动页", "最热推荐");
			AppInfo appInfo = this.activity.apps.get(this.position);
			Intent intent = new Intent(this.activity, AppDetailActivity.class);
			// A null entry at a valid position is tracked as a click, but no screen is opened.
			if (appInfo != null)
			{
				intent.putExtra("appinfo", appInfo);
				intent.putExtra("from", "中转页");
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
			}
		}
	}
}
