/*
 * Switches from the registration screen to LoginActivity on click, sliding in from the right, and
 * finishes the registration screen so it does not stay on the back stack.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;

class GoToLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    GoToLoginClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Carries the pending web url over so the login screen can still open it; when url is null
        // no extra is added.
        if (activity.url != null) {
            intent.putExtra("url", activity.url);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        activity.finish();
    }
}
