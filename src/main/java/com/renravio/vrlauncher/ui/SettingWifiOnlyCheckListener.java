/*
 * Saves the download-only-over-Wi-Fi switch under the preference key "download_only_in_wifi" on
 * every toggle; the activity field is held but not read.
 */
package com.renravio.vrlauncher.ui;

import android.widget.CompoundButton;

import com.renravio.vrlauncher.util.PrefsStore;

class SettingWifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingWifiOnlyCheckListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.getInstance().putBoolean("download_only_in_wifi", isChecked);
    }
}
