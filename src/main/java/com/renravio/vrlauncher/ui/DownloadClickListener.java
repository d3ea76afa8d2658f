/*
 * Opens MainActivity from the entry screen with a download extra, sliding it up from the bottom
 * while EntryActivity stays underneath.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class DownloadClickListener implements View.OnClickListener
{
	final EntryActivity activity;

	DownloadClickListener(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.activity, MainActivity.class);
		// The extra "download" with value "me" tells MainActivity which content to show.
		intent.putExtra("download", "me");
		this.activity.startActivity(intent);
		// EntryActivity is not finished here, so Back from MainActivity returns to it.
		this.activity.overridePendingTransition(R.anim.roll_bottom, R.anim.still_when_right);
	}
}
