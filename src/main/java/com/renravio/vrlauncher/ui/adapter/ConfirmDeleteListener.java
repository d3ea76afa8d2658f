/*
 * Carries out a confirmed delete: it removes the download through DownloadManager, drops it from
 * the adapter's item list, and then asks the ManagerActivity to redraw.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.content.DialogInterface;

import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.ui.ManagerActivity;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener parent;

	ConfirmDeleteListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		DownloadManager.getInstance().deleteDownload(parent.info);
		// List.remove(Object) drops the first element equal to info. The adapter's activity must
		// be a ManagerActivity, or the next cast throws ClassCastException.
		parent.adapter.items.remove(parent.info);
		((ManagerActivity) parent.adapter.activity).refreshList();
	}
}
