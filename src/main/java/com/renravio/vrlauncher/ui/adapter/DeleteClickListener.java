/*
 * Handles the delete icon on a download row. A GAME-type entry (any letter case) in status 5 is
 * uninstalled at once, and any other entry first asks for confirmation in a dialog.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;

class DeleteClickListener implements View.OnClickListener {

	final DownloadListAdapter adapter;
	final DownloadInfo info;

	DeleteClickListener(DownloadListAdapter adapter, DownloadInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		if ("GAME".equalsIgnoreCase(info.mApkType) && info.mStatus == 5) {
			DownloadManager.getInstance().uninstallApp(info);
		} else {
			// The negative button only dismisses the dialog, while the positive button passes this
			// listener to ConfirmDeleteListener, which deletes info.
			new AlertDialog.Builder(adapter.activity).setMessage("是否删除 "+info.mTitle+"?").setNegativeButton("取消", new CancelDeleteListener(this)).setPositiveButton("删除", new ConfirmDeleteListener(this)).create().show();
		}
	}
}
