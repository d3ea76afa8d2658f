package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener
{
	final boolean finishOnClose;
	final FeedBackWebChromeClient owner;

	DialogConfirmListener(FeedBackWebChromeClient owner, boolean finishOnClose) {
		this.owner = owner;
		this.finishOnClose = finishOnClose;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		if (!this.finishOnClose)
			this.owner.activity.finish();
	}
}
