/*
 * Settings screen with two checkboxes bound to PrefsStore flags, each on when unset, and a logout
 * entry shown only while Info reports a login. Changes and clicks are handled by separate listener
 * classes that receive this activity.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.widget.CheckBox;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.ui.base.LauncherActivity;
import com.renravio.vrlauncher.util.PrefsStore;

public class SettingActivity extends LauncherActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        CheckBox wifiOnly = (CheckBox) findViewById(R.id.wifi);
        // The stored value is applied before the listener is attached, so loading it does not fire
        // a change.
        wifiOnly.setChecked(PrefsStore.getInstance().getBoolean("download_only_in_wifi", true));
        wifiOnly.setOnCheckedChangeListener(new SettingWifiOnlyCheckListener(this));

        CheckBox acceptPush = (CheckBox) findViewById(R.id.accept_push);
        acceptPush.setChecked(PrefsStore.getInstance().getBoolean("push_on", true));
        acceptPush.setOnCheckedChangeListener(new SettingPushCheckListener(this));

        View logout = findViewById(R.id.logout);
        // Visibility is decided once, when the view is built.
        logout.setVisibility(Info.getInstance().hasLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new SettingLogoutClickListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return "设置";
    }
}
