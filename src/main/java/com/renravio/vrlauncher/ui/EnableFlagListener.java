/*
 * Click handler that sets EntryActivity's firstCornerTapped flag, which IpActivityListener checks
 * before it opens IpActivity.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class EnableFlagListener implements View.OnClickListener {

    final EntryActivity activity;

    EnableFlagListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstCornerTapped = true;
    }

}
