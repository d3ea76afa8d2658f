package com.renravio.vrlauncher.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 按平台调整分享内容 (used by Share and WebJs)
 */
public class WebShareCallback implements ShareContentCustomizeCallback {
    private final String text;
    private final String url;

    public WebShareCallback(String text, String url) {
        this.text = text;
        this.url = url;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Sina Weibo has no link field: the link goes into the text
        if (SinaWeibo.NAME.equals(platform.getName())) {
            paramsToShare.setText(text + " " + url);
        }
    }
}
