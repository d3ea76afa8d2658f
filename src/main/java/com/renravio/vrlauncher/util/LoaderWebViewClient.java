/*
 * WebViewClient for WebPageLoader that logs page lifecycle events, resource loads, errors and auth
 * requests, and passes each callback on to the default behavior. On every URL override, it adds or
 * removes the loader's JavaScript bridge depending on whether the new URL is an app page.
 */
package com.renravio.vrlauncher.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoaderWebViewClient extends WebViewClient {
    final WebPageLoader loader;

    LoaderWebViewClient(WebPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        Log.d("onLoadResource", "url:" + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("onPageFinished", "url:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("onPageStarted", "url:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        Log.d("onPageFinished", "errorCode:" + errorCode + " url:" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
            HttpAuthHandler handler, String host, String realm) {
        Log.d("onReceivedHttpAuthRequest", "host:" + host);
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    /**
     * Acts only when the loader has both a bridge object and a non-empty name. The bridge is added
     * when the new URL's authority equals the store host and removed otherwise. Returning super's
     * result lets the WebView load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("shouldOverrideUrlLoading", "url:" + url);
        if (loader.jsBridge != null && !TextUtils.isEmpty(loader.bridgeName)) {
            if (WebPageLoader.isAppPage(url)) {
                view.addJavascriptInterface(loader.jsBridge, loader.bridgeName);
            } else {
                view.removeJavascriptInterface(loader.bridgeName);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
