package com.renravio.vrlauncher.ui;

class SplashStartRunnable implements Runnable{

    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.jumpToNext();
    }
}
