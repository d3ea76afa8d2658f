/*
 * Exposes a share action that web page script can call: the page's URL, title, text and optional
 * image go to ShareSDK's one-key share dialog, shown with the Context given at construction.
 */
package com.renravio.vrlauncher.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class Share {
	private Context mContext;
	public Share(final Context context){
		mContext = context;
	}
	
	private void showShare(Context context, String url, String title, String text, String icon) {
		// ShareSDK is initialised on every share, before the dialog is built.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(text);
		// imageUrl是图片的网络路径，为空时不设置
		if(!TextUtils.isEmpty(icon)){
			oks.setImageUrl(icon);
		}
		// url分享链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment(text);
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 按平台调整分享内容
		oks.setShareContentCustomizeCallback(new WebShareCallback(text, url));
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * The annotation is what lets page script call this method. The single URL serves as the title
	 * link, the share link and the site address.
	 */
	@JavascriptInterface
	public void share(String url, String title, String text, String icon) {
		showShare(mContext, url, title, text, icon);
	}
}
