/*
 * Title-bar screen that loads a fixed test-introduction page, built from UrlConfig.host over http,
 * into the WebView of the feedback layout, with JavaScript enabled.
 */
package com.renravio.vrlauncher.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;
import com.renravio.vrlauncher.util.WebJs;
import com.renravio.vrlauncher.util.WebPageLoader;

public class VRDetailActivity extends TitleBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        WebView webView=(WebView)findViewById(R.id.feedback);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebJs webJs=new WebJs(VRDetailActivity.this);
        // A WebJs bridge is handed to the loader under its simple class name; the WebPageLoader
        // instance is not kept.
        new WebPageLoader(webView, "http://" + UrlConfig.host + "/app/testintro.html",webJs,WebJs.class.getSimpleName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "手机性能检测详情";
    }
}
