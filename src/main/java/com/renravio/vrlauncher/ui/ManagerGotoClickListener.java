/*
 * Returns from ManagerActivity to MainActivity and asks it to show either the video or the game
 * section.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

class ManagerGotoClickListener implements View.OnClickListener
{
	final ManagerActivity activity;

	ManagerGotoClickListener(ManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.activity, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instead of creating another,
		// handing it this intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Any type other than "video", in any letter case, including null, sends "game".
		if ("video".equalsIgnoreCase(this.activity.type))
			intent.putExtra("goto", "video");
		else
			intent.putExtra("goto", "game");
		this.activity.startActivity(intent);
	}
}
