package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

class ManagerGotoClickListener implements View.OnClickListener
{
	final ManagerActivity activity;

	ManagerGotoClickListener(ManagerActivity paramManagerActivity) {
		this.activity = paramManagerActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.activity, MainActivity.class);
		localIntent.setFlags(603979776);
		if ("video".equalsIgnoreCase(this.activity.type))
			localIntent.putExtra("goto", "video");
		else
			localIntent.putExtra("goto", "game");
		this.activity.startActivity(localIntent);
	}
}
