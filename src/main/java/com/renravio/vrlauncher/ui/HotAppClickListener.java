package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.stats.StatTracker;

class HotAppClickListener implements View.OnClickListener
{
	final EntryActivity activity;
	final int position;

	HotAppClickListener(EntryActivity paramEntryActivity, int paramInt) {
		this.activity = paramEntryActivity;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView)
	{
		if (this.activity.apps.size() > this.position)
		{
			StatTracker.trackEvent("启动页", "最热推荐");
			AppInfo localAppInfo = this.activity.apps.get(this.position);
			Intent localIntent = new Intent(this.activity, AppDetailActivity.class);
			if (localAppInfo != null)
			{
				localIntent.putExtra("appinfo", localAppInfo);
				localIntent.putExtra("from", "中转页");
				this.activity.startActivity(localIntent);
				this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
			}
		}
	}
}
