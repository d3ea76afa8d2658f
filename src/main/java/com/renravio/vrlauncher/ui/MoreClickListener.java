/*
 * Opens MainActivity from the entry screen's "see more" link, recording the click for statistics
 * first.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;

class MoreClickListener implements View.OnClickListener
{
	final EntryActivity activity;

	MoreClickListener(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		StatTracker.trackEvent("启动页", "点击这里查看更多");
		// No extras are added, unlike DownloadClickListener, so MainActivity opens in its default
		// state.
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		// EntryActivity stays in the back stack.
		this.activity.overridePendingTransition(R.anim.roll_bottom, R.anim.still_when_right);
	}
}
