package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class DownloadClickListener implements View.OnClickListener
{
	final EntryActivity activity;

	DownloadClickListener(EntryActivity paramEntryActivity) {
		this.activity = paramEntryActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.activity, MainActivity.class);
		localIntent.putExtra("download", "me");
		this.activity.startActivity(localIntent);
		this.activity.overridePendingTransition(R.anim.roll_bottom, R.anim.still_when_right);
	}
}
