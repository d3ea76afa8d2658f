/*
 * Leaves the splash screen for EntryActivity on click with the slide-in animation, and finishes
 * the splash activity so Back does not return to it.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class SplashEntryClickListener implements View.OnClickListener{

    final SplashActivity activity;

    SplashEntryClickListener(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent mainIntent = new Intent(activity, EntryActivity.class);
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        activity.finish();
    }
}
