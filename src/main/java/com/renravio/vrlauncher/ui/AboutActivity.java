/*
 * Shows the app's version name on an about screen titled with a fixed label. It has no data to
 * load.
 */
package com.renravio.vrlauncher.ui;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.util.DeviceInfo;

public class AboutActivity extends LauncherActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        // If the version lookup throws NameNotFoundException, only the stack trace is printed and
        // the version view keeps its layout text.
        try {
            TextView textView = (TextView) findViewById(R.id.version);
            textView.setText(DeviceInfo.getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "关于";
    }
}
