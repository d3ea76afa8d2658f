/*
 * Handles the confirm button of the JavaScript alert dialog built by FeedBackWebChromeClient,
 * closing the dialog and sometimes the feedback screen too.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final boolean keepOpen;
	final FeedBackWebChromeClient owner;

	DialogConfirmListener(FeedBackWebChromeClient owner, boolean keepOpen) {
		this.owner = owner;
		this.keepOpen = keepOpen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The feedback activity is finished only when the alert message was marked with '#', which
		// FeedBackWebChromeClient passes in as keepOpen false.
		dialog.cancel();
		if (!this.keepOpen)
			this.owner.activity.finish();
	}
}
