package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class RegisterClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	RegisterClickListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.activity, RegisterActivity.class);
		if (this.activity.url != null)
		{
			localIntent.putExtra("url", this.activity.url);
		}
		this.activity.startActivity(localIntent);
		this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		this.activity.finish();
	}
}
