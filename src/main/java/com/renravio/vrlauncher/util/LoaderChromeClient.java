/*
 * Chrome client for WebPageLoader. It logs window closes, JavaScript alerts and load progress to
 * Logcat, and otherwise keeps WebChromeClient's default behavior by calling super in each
 * override. It stores the loader, but none of its methods read it.
 */
package com.renravio.vrlauncher.util;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoaderChromeClient extends WebChromeClient {
    final WebPageLoader loader;
    LoaderChromeClient(WebPageLoader loader) {
        this.loader = loader;
    }
    @Override
    public void onCloseWindow(WebView window) {
        Log.d("onCloseWindow", "onCloseWindow");
        super.onCloseWindow(window);
    }
    @Override
    public boolean onJsAlert (WebView view, String url, String message, JsResult result) {
        Log.d("onJsAlert","url:" + url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.d("onProgressChanged","newProgress:" + newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
