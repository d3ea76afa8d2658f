/*
 * Turns JavaScript alert() calls from the feedback WebView into native dialogs. A '#' in the
 * message marks a closing alert: the '#' characters are stripped and confirming the dialog also
 * finishes FeedBackActivity. DialogConfirmListener and DialogKeyListener hold a reference back to
 * this client to reach the activity.
 */
package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FeedBackWebChromeClient extends WebChromeClient
{
	final FeedBackActivity activity;

	FeedBackWebChromeClient(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		boolean keepOpen;
		// Example: a message of "done#" gives keepOpen false and a displayed text of "done", and
		// pressing the button finishes the activity; "done" alone only closes the dialog.
		if (message.indexOf("#") == -1) {
			keepOpen = true;
		} else {
			keepOpen = false;
		}
		if (!keepOpen)
			message = message.replace("#", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("星河VR").setMessage(message).setPositiveButton("确定", new DialogConfirmListener(this, keepOpen));
		builder.setOnKeyListener(new DialogKeyListener(this));
		// Non-cancelable together with DialogKeyListener means only the positive button dismisses
		// the dialog.
		builder.setCancelable(false);
		builder.create().show();
		// The JavaScript result is confirmed at once, before the user answers, so the page's
		// alert() call returns immediately.
		result.confirm();
		return true;
	}
}
