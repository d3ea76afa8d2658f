package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FeedBackWebChromeClient extends WebChromeClient
{
	final FeedBackActivity activity;

	FeedBackWebChromeClient(FeedBackActivity paramFeedBackActivity) {
		this.activity = paramFeedBackActivity;
	}

	@Override
	public boolean onJsAlert(WebView paramWebView, String paramString1, String paramString2, JsResult paramJsResult)
	{
		boolean bool;
		if (paramString2.indexOf("#") == -1) {
			bool = true;
		} else {
			bool = false;
		}
		if (!bool)
			paramString2 = paramString2.replace("#", "");
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramWebView.getContext());
		localBuilder.setTitle("星河VR").setMessage(paramString2).setPositiveButton("确定", new DialogConfirmListener(this, bool));
		localBuilder.setOnKeyListener(new DialogKeyListener(this));
		localBuilder.setCancelable(false);
		localBuilder.create().show();
		paramJsResult.confirm();
		return true;
	}
}
