package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final boolean finishOnClose;
	final FeedBackWebChromeClient owner;

	DialogConfirmListener(FeedBackWebChromeClient paramFeedBackWebChromeClient, boolean paramBoolean) {
		this.owner = paramFeedBackWebChromeClient;
		this.finishOnClose = paramBoolean;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		paramDialogInterface.cancel();
		if (!this.finishOnClose)
			this.owner.activity.finish();
	}
}
