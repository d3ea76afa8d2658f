package com.renravio.vrlauncher.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.com.tachen.kyo.UnityTaskManage;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadSettings;
import com.renravio.vrlauncher.ui.RegisterActivity;

public class WebJs {
    private Activity mContext;

    public WebJs(Activity context) {
        this.mContext = context;
    }

    /**
     * 加载注册页面
     */
    @JavascriptInterface
    public void login(String url){
        if(mContext == null){
            return;
        }
        Intent login = new Intent(mContext, RegisterActivity.class);
        login.putExtra("url",url);
        mContext.startActivity(login);
        mContext.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        mContext.finish();
        mContext = null;
    }

    /**
     * 加载launcher
     * */
    @JavascriptInterface
    public void launch(){
        if(mContext == null){
            return;
        }
        DownloadSettings.getInstance().setLaunched(true);
        UnityTaskManage.OpenLauncher(mContext);
        mContext.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        mContext.finish();
        mContext = null;
    }

    /**
     * 关闭当前窗口
     * */
    @JavascriptInterface
    public void closeWeb(){
        if(mContext !=null ){
            mContext.finish();
        }
    }

    @JavascriptInterface
    public void  share(String url,String title,String content,String iconUrl){
        if(mContext == null){
            return;
        }
        showShare(mContext,url,title,content,iconUrl);
    }

    private void showShare(Context context, String url, String title, String content, String iconUrl) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(content);
        if(!TextUtils.isEmpty(iconUrl)){
            oks.setImageUrl(iconUrl);
        }
        oks.setUrl(url);
        oks.setComment(content);
        oks.setSiteUrl(url);
        oks.setShareContentCustomizeCallback(new WebShareCallback(content,url));
        oks.show(context);
    }
}
