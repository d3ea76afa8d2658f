package com.renravio.vrlauncher.ui;

import android.view.View;

class TestReloadClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestReloadClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openVrDetail();
    }
}
