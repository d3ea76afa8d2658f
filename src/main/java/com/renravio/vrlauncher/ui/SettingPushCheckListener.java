/*
 * Saves the push switch state under the preference key "push_on" each time it changes; the
 * activity field is held but not read.
 */
package com.renravio.vrlauncher.ui;

import android.widget.CompoundButton;

import com.renravio.vrlauncher.util.PrefsStore;

class SettingPushCheckListener implements CompoundButton.OnCheckedChangeListener{

    final SettingActivity activity;

    SettingPushCheckListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore.getInstance().putBoolean("push_on", isChecked);
    }
}
