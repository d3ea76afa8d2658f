/*
 * Applies the host typed into IpActivity and restarts EntryActivity so that it reloads against the
 * new address.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.network.UrlConfig;

class IpConfirmClickListener implements View.OnClickListener
{
	final IpActivity activity;

	IpConfirmClickListener(IpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Surrounding whitespace is trimmed before the host is stored in UrlConfig.
		UrlConfig.setHost(this.activity.inputView.getText().toString().trim());
		Intent intent = new Intent(this.activity, EntryActivity.class);
		// CLEAR_TOP removes any activities above an existing EntryActivity in the task, and the
		// reload extra tells it to fetch data again.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("reload", true);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
