package com.renravio.vrlauncher.ui;

import android.view.View;

class TestSecondaryClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestSecondaryClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openFloatWindowSetting();
    }
}
