/*
 * Dismisses the delete confirmation by cancelling the dialog, which leaves the download in place.
 */
package com.renravio.vrlauncher.ui.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener parent;

	CancelDeleteListener(DeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
