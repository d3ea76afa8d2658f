package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.network.download.DownloadInfo;

class DownloadItemClickListener implements AdapterView.OnItemClickListener
{
	final ManagerActivity activity;

	DownloadItemClickListener(ManagerActivity paramManagerActivity) {
		this.activity = paramManagerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		if (this.activity.adapter.getItemViewType((int) paramLong) == 1)
		{
			Intent localIntent = new Intent(this.activity.getActivity(), AppDetailActivity.class);
			AppInfo localAppInfo = new AppInfo();
			localAppInfo.id = ((DownloadInfo) this.activity.items.get((int) paramLong)).mId;
			localAppInfo.type = ((DownloadInfo) this.activity.items.get((int) paramLong)).mApkType;
			localIntent.putExtra("appinfo", localAppInfo);
			localIntent.putExtra("from", "download_page");
			this.activity.startActivity(localIntent);
			this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		}
	}
}
