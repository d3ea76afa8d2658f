/*
 * Flips the performance arrow's checked state on each tap and shows the performance section only
 * when the arrow ends up unchecked, then records a statistics event for every tap.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.stats.StatTracker;

class TestPhoneCheckToggleListener implements View.OnClickListener {
    final TestActivity activity;

    TestPhoneCheckToggleListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.performanceArrow.setChecked(!activity.performanceArrow.isChecked());
        // The state is read back after the flip, so checked means collapsed: an arrow going from
        // unchecked to checked hides the section.
        if (activity.performanceArrow.isChecked()) {
            activity.performanceLayout.setVisibility(View.GONE);
        } else {
            activity.performanceLayout.setVisibility(View.VISIBLE);
        }
        StatTracker.trackEvent("我_手机检测", "我_手机检测_手机性能指数");
    }
}
