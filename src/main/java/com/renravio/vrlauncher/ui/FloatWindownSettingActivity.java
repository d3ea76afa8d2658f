/*
 * Shows a setup guide and wires the setting button to AccessibilitySettingClickListener; initData
 * is empty.
 */
package com.renravio.vrlauncher.ui;

import android.widget.ImageView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.TitleBarActivity;
import com.renravio.vrlauncher.util.AccessibilityUtil;

public class FloatWindownSettingActivity extends TitleBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_floatwindow_setting;
    }

    @Override
    protected void initView() {
        // The guide view gets one of two images: miui_setting when AccessibilityUtil reports a
        // MIUI device, other_setting otherwise.
        if (AccessibilityUtil.isMiuiDevice()) {
            ((ImageView) findViewById(R.id.guide)).setImageResource(R.drawable.miui_setting);
        } else {
            ((ImageView) findViewById(R.id.guide)).setImageResource(R.drawable.other_setting);
        }
        findViewById(R.id.setting).setOnClickListener(new AccessibilitySettingClickListener(this));

    }

    @Override
    protected void initData() {


    }

    @Override
    protected String getTitleText() {
        return "开启悬浮窗功能";
    }

}
