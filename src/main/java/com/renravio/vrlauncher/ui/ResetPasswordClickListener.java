package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class ResetPasswordClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	ResetPasswordClickListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.activity, ResetPasswordActivity.class);
		this.activity.startActivity(localIntent);
		this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		this.activity.finish();
	}
}
