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
		boolean bool;
		if (message.indexOf("#") == -1) {
			bool = true;
		} else {
			bool = false;
		}
		if (!bool)
			message = message.replace("#", "");
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("星河VR").setMessage(message).setPositiveButton("确定", new DialogConfirmListener(this, bool));
		builder.setOnKeyListener(new DialogKeyListener(this));
		builder.setCancelable(false);
		builder.create().show();
		result.confirm();
		return true;
	}
}
