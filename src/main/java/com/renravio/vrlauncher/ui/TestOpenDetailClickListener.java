/*
 * Passes taps on the attached view to the test activity's openVrDetail method.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class TestOpenDetailClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestOpenDetailClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openVrDetail();
    }
}
