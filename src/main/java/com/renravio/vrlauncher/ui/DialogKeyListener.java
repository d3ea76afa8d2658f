package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final FeedBackWebChromeClient owner;

	DialogKeyListener(FeedBackWebChromeClient paramFeedBackWebChromeClient) {
		this.owner = paramFeedBackWebChromeClient;
	}

	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
	{
		return true;
	}
}
