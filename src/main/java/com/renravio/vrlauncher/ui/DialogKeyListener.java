/*
 * Blocks key input on the feedback alert dialog so that only its confirm button can dismiss it.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{
	final FeedBackWebChromeClient owner;

	DialogKeyListener(FeedBackWebChromeClient owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning true consumes every key, the back key included, so key presses never close the
		// dialog.
		return true;
	}
}
