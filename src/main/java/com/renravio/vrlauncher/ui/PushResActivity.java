/*
 * Shows a dialog-style screen announcing a newly added resource, built from an AppInfo passed in
 * the launching intent under the key "appinfo". onCreate drops the title bar, stops outside
 * touches from finishing the screen and sets the layout. It then calls bindViews before bindData,
 * since bindData writes into the views that bindViews looks up. With no AppInfo the activity
 * finishes at once; otherwise the title, description and preview banner are filled and the two
 * buttons get their listeners.
 */
package com.renravio.vrlauncher.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.ui.widget.banner.ImageBannerView;
import com.renravio.vrlauncher.util.Logger;

import java.lang.reflect.Method;

/**
 * 资源新添加通知
 */
public class PushResActivity extends Activity{

    private static final String logTag = PushResActivity.class.getSimpleName();

    private ImageBannerView bannerView;
    private TextView desView;
    private TextView laterView, nowView;
    private TextView titleView;


    AppInfo appInfo;


    protected int getLayoutId() {
        return R.layout.activity_push_res;
    }

    protected void bindViews() {

        titleView = (TextView) findViewById(R.id.title);
        laterView = (TextView) findViewById(R.id.later);
        nowView = (TextView) findViewById(R.id.now);
        bannerView = (ImageBannerView)findViewById(R.id.viewpager);
        desView = (TextView)findViewById(R.id.des);

    }

    protected void bindData() {

        // A missing extra means there is nothing to show, so the screen closes before any listener
        // or banner is set up.
        appInfo = (AppInfo) getIntent().getSerializableExtra("appinfo");
        if(appInfo == null){
            finish();
            return;
        }else{
            titleView.setText(appInfo.mainTitle);
            desView.setText(appInfo.desc);
        }

        laterView.setOnClickListener(new ClosePushResClickListener(this));
        nowView.setOnClickListener(new PushResDownloadClickListener(this));

        // The preview list is copied into an array for the banner; an empty list gives an empty
        // array, and the log line then prints an empty string instead of reading imgs[0].
        String[] imgs = appInfo.previewsAccess.toArray(new String[appInfo.previewsAccess.size()]);
        Logger.logTagged(logTag, (imgs.length > 0 ? imgs[0] : "")+"\n");
        bannerView.setBanners(null, imgs);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(getLayoutId());
        // Clearing the window background leaves only what the layout itself draws.
        getWindow().setBackgroundDrawable(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Method method = Window.class.getDeclaredMethod("setStatusBarColor", int.class);
                if (method != null) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bindViews();
        bindData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bindViews always runs in onCreate, so bannerView is set here even when bindData finished
        // the activity early.
        bannerView.stopAutoPlay();
    }
}
