package com.renravio.vrlauncher.ui;

import android.view.View;

class TestRetryClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestRetryClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openVrDetail();
    }
}
