/*
 * Click handler that makes the title text act as a back button by forwarding the click to the
 * activity's onBackPressed.
 */
package com.renravio.vrlauncher.ui.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleBarActivity activity;

    BackClickListener(TitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
