/*
 * Shows a help web page inside the launcher's screen frame, filling LauncherActivity's layout,
 * view setup and title hooks and loading UrlConfig.helpUrl into a WebView.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.webkit.WebView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.base.LauncherActivity;

public class GuideActivity extends LauncherActivity {
	@Override
	protected int getLayoutId() {
		// Reuses the feedback layout, so the WebView is looked up by the feedback id.
		return R.layout.activity_feedback;
	}

	@Override
	protected void initView() {
		WebView webView = (WebView) findViewById(R.id.feedback);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(UrlConfig.helpUrl);
	}

	/**
	 * Left empty because the page content comes from the loaded URL.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected String getTitleText() {
		return "穿越帮助";
	}
}
