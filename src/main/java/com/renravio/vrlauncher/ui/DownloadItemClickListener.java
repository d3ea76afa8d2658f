/*
 * Opens the app detail screen when a download row in ManagerActivity's list is tapped, building a
 * minimal AppInfo from the row's DownloadInfo.
 */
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

	DownloadItemClickListener(ManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only rows whose adapter view type is 1 react; other view types are ignored. The same
		// index is used to read items, whose entries at these rows are cast to DownloadInfo.
		if (this.activity.adapter.getItemViewType((int) id) == 1)
		{
			Intent intent = new Intent(this.activity.getActivity(), AppDetailActivity.class);
			// The detail screen gets just the id and APK type, so the remaining AppInfo fields are
			// left at their defaults.
			AppInfo appInfo = new AppInfo();
			appInfo.id = ((DownloadInfo) this.activity.items.get((int) id)).mId;
			appInfo.type = ((DownloadInfo) this.activity.items.get((int) id)).mApkType;
			intent.putExtra("appinfo", appInfo);
			// The "from" extra names the download page as the place the detail screen was opened
			// from.
			intent.putExtra("from", "download_page");
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
		}
	}
}
