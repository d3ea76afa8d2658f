/*
 * Splash screen base. initData posts SplashInitRunnable to the UI handler. jumpToNext then either
 * opens EntryActivity and finishes, or, when the subclass's delayJump says so, posts
 * SplashShowViewRunnable and waits. The entry and test views each have their own click listener,
 * and subclasses supply authorize().
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseActivity;
import com.renravio.vrlauncher.util.DeviceInfo;

/**
 * 启动页：初始化统计和推送，然后进入大厅
 */
public abstract class SplashActivity extends BaseActivity {

    View guideLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        guideLayout = findViewById(R.id.guide);
        findViewById(R.id.entry).setOnClickListener(new SplashEntryClickListener(this));
        findViewById(R.id.test).setOnClickListener(new SplashTestClickListener(this));
    }

    @Override
    protected void initData() {
        // Posted rather than run inline, so the work starts on a later pass of the UI loop, after
        // initData returns.
        uiHandler.post(new SplashInitRunnable(this));
    }

    /**
     * @return true when running in the app's main process
     */
    protected abstract boolean authorize();

    boolean isMainProcess() {
        // Only forwards to the subclass's authorize().
        return authorize();
    }

    boolean isXiaomiDevice() {
        // The manufacturer string is compared without regard to case.
        return "Xiaomi".equalsIgnoreCase(DeviceInfo.getManufacturer());
    }

    /**
     * @return true to show the guide and wait for the user instead of entering the hub at once
     */
    protected boolean delayJump() {
        return false;
    }

    /**
     * 进入大厅；需要时先显示引导，由用户选择测试或进入
     */
    void jumpToNext() {
        if (delayJump()) {
            uiHandler.post(new SplashShowViewRunnable(this));
            return;
        }
        Intent mainIntent = new Intent(this, EntryActivity.class);
        startActivity(mainIntent);
        // The transition is set right after startActivity; finish removes the splash from the back
        // stack.
        overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        finish();
    }
}
