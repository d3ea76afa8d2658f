package com.renravio.vrlauncher.ui;

import android.view.View;

class TestRefreshClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestRefreshClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openVrDetail();
    }
}
