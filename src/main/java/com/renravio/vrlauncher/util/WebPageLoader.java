package com.renravio.vrlauncher.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageLoader {
    private static final String TAG = WebPageLoader.class.getSimpleName();
    private WebChromeClient chromeClient = new LoaderChromeClient(this);
    private WebViewClient webViewClient = new LoaderWebViewClient(this);

    private WebView webView;
    private String  url;
    private Object  jsBridge;
    private String  bridgeName;

    public WebPageLoader(WebView webView, String url, Object jsBridge, String bridgeName) {
        this.webView    = webView;
        if(url.startsWith("www"))
            this.url = "http://"+url;
        else
            this.url = url;
        this.jsBridge   = jsBridge;
        this.bridgeName = bridgeName;

        Log.d(TAG, "url:" + url);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(this.url);
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(webViewClient);

        if( (this.jsBridge != null) &&
        		   (!TextUtils.isEmpty(this.bridgeName))) {
            this.webView.addJavascriptInterface(this.jsBridge, this.bridgeName);
        }
        this.webView.getSettings().setDomStorageEnabled(true);
    }
}
