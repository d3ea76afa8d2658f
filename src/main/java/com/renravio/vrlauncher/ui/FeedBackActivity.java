/*
 * Feedback screen that loads the configured feedback form URL into a WebView with JavaScript
 * enabled and FeedBackWebChromeClient attached, and gives the view focus. initData does nothing,
 * and getTitleText supplies the title.
 */
package com.renravio.vrlauncher.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.base.LauncherActivity;

public class FeedBackActivity extends LauncherActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        final WebView webview = (WebView) findViewById(R.id.feedback);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.requestFocus();
        // Scrollbars overlay the content inside the padding instead of taking layout space.
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webview.setWebChromeClient(new FeedBackWebChromeClient(this));
        webview.loadUrl(UrlConfig.feedbackFormUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

}
