/*
 * Leaves the password reset screen for LoginActivity with the roll-right transition and finishes
 * the reset activity, so Back does not return to it.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class ResetLoginClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetLoginClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // Called right after startActivity so the animation applies to that transition.
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        activity.finish();
    }
}
