package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.network.UrlConfig;

class IpConfirmClickListener implements View.OnClickListener
{
	final IpActivity activity;

	IpConfirmClickListener(IpActivity paramIpActivity) {
		this.activity = paramIpActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		UrlConfig.setHost(this.activity.inputView.getText().toString().trim());
		Intent localIntent = new Intent(this.activity, EntryActivity.class);
		localIntent.setFlags(67108864);
		localIntent.putExtra("reload", true);
		this.activity.startActivity(localIntent);
		this.activity.finish();
	}
}
