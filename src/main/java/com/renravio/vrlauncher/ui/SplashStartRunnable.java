/*
 * Calls SplashActivity.jumpToNext when run, so the splash can move on from a posted task.
 */
package com.renravio.vrlauncher.ui;

public class SplashStartRunnable implements Runnable{

    final SplashActivity activity;

    public SplashStartRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToNext();
    }
}
