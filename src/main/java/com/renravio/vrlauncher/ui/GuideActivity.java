package com.renravio.launcher.ui;

import android.view.View;
import android.webkit.WebView;

import com.renravio.launcher.R;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.ui.base.LauncherActivity;

public class GuideActivity extends LauncherActivity {
	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.feedback);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(ApiUrls.GUIDE);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected String getTitleText() {
		return "穿越帮助";
	}
}
