package com.renravio.vrlauncher.ui;

import android.view.View;

class TestJumpClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestJumpClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openVrDetail();
    }
}
