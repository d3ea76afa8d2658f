/*
 * Toggles the app-detail description between a two-line collapsed view and a 100-line expanded
 * view, flipping the activity's descriptionExpanded flag and the arrow icon so the next tap
 * reverses it.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.R;

class AppDetailExpandClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailExpandClickListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.descriptionExpanded) {
            activity.descriptionExpanded = false;
            activity.descriptionView.setMaxLines(2);
            activity.expandArrow.setImageResource(R.drawable.btn_down);
            // Returning here keeps the collapse branch from falling through into the expand steps
            // below.
            return;
        }
        activity.descriptionExpanded = true;
        activity.descriptionView.setMaxLines(100);
        activity.expandArrow.setImageResource(R.drawable.btn_up);
    }
}
