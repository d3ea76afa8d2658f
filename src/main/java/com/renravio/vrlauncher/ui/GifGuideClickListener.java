/*
 * Leaves the animated guide screen for EntryActivity, sliding the entry screen in and finishing
 * the guide so Back does not reopen it.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class GifGuideClickListener implements View.OnClickListener
{
	final GifGuideActivity activity;

	GifGuideClickListener(GifGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// No flags are set, so a new EntryActivity instance is started on top of the stack.
		Intent intent = new Intent(this.activity, EntryActivity.class);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		this.activity.finish();
	}
}
