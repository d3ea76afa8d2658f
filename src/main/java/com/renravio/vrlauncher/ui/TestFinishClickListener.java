/*
 * Closes the test activity when the attached view is tapped.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class TestFinishClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestFinishClickListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
