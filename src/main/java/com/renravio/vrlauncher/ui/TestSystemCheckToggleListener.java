/*
 * Flips the system arrow's checked state on each tap and shows the system section only when the
 * arrow ends up unchecked, then records a statistics event for every tap.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.stats.StatTracker;

class TestSystemCheckToggleListener implements View.OnClickListener {
    final TestActivity activity;

    TestSystemCheckToggleListener(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void onClick(View v) {
        activity.systemArrow.setChecked(!activity.systemArrow.isChecked());
        // The state is read back after the flip, so checked means collapsed: an arrow going from
        // unchecked to checked hides the section.
        if (activity.systemArrow.isChecked()) {
            activity.systemLayout.setVisibility(View.GONE);
        } else {
            activity.systemLayout.setVisibility(View.VISIBLE);
        }
        StatTracker.trackEvent("我_手机检测", "我_手机检测_系统设置指数");
    }
}
