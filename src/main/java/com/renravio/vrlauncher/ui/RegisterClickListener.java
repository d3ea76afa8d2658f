/*
 * Leaves the login screen for registration, passing on a pending web url if one is set, and
 * finishes LoginActivity.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class RegisterClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.activity, RegisterActivity.class);
		// The url extra is added only when present, so RegisterActivity sees no extra otherwise.
		if (this.activity.url != null)
		{
			intent.putExtra("url", this.activity.url);
		}
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		// Login is finished so Back from registration does not return to it.
		this.activity.finish();
	}
}
