/*
 * Makes the splash screen's guide layout visible when the activity runs it.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class SplashShowViewRunnable implements Runnable{

    final SplashActivity activity;

    SplashShowViewRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.guideLayout.setVisibility(View.VISIBLE);
    }
}
