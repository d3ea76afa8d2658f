/*
 * Sets up a WebView and starts loading a URL inside its constructor. It enables JavaScript and DOM
 * storage, installs the logging clients, and exposes the bridge object only when the first URL is
 * an app page. LoaderWebViewClient repeats that check on later navigations, reading jsBridge and
 * bridgeName from this object.
 */
package com.renravio.vrlauncher.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renravio.vrlauncher.network.UrlConfig;

@SuppressLint("SetJavaScriptEnabled")
public class WebPageLoader {
    private static final String TAG = WebPageLoader.class.getSimpleName();
    private WebChromeClient chromeClient = new LoaderChromeClient(this);
    private WebViewClient webViewClient = new LoaderWebViewClient(this);

    private WebView webView;
    private String  url;
    Object  jsBridge;
    String  bridgeName;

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
        		   (!TextUtils.isEmpty(this.bridgeName)) && isAppPage(this.url)) {
            this.webView.addJavascriptInterface(this.jsBridge, this.bridgeName);
        }
        this.webView.getSettings().setDomStorageEnabled(true);
    }

    /** The native bridge answers only the app's own pages, those of the store server's host. */
    static boolean isAppPage(String url) {
        // The authority includes any user info and port, so a URL with an explicit port does not
        // match a bare host; a URL with no authority gives false.
        return UrlConfig.host.equals(Uri.parse(url).getAuthority());
    }
}
