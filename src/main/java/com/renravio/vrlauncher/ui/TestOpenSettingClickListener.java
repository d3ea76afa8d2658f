/*
 * Passes taps on the attached view to the test activity's openFloatWindowSetting method.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class TestOpenSettingClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestOpenSettingClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openFloatWindowSetting();
    }
}
