/*
 * Opens TestActivity from the splash screen with the slide-in animation; unlike the entry button
 * it does not finish the splash, so Back returns to it.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class SplashTestClickListener implements View.OnClickListener{

    final SplashActivity activity;

    SplashTestClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mainIntent = new Intent(activity, TestActivity.class);
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
