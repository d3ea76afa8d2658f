/*
 * Hides the view with id good in the test activity, using GONE so that it no longer takes layout
 * space.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.R;

class TestHideGoodViewRunnable implements Runnable {
    final TestActivity activity;

    TestHideGoodViewRunnable(TestActivity testActivity) {
        this.activity = testActivity;
    }

    @Override
    public void run() {
        activity.findViewById(R.id.good).setVisibility(View.GONE);
    }
}
