/*
 * Click handler that opens IpActivity only once firstCornerTapped on EntryActivity has been set,
 * as EnableFlagListener does; until then a click does nothing.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

class IpActivityListener implements View.OnClickListener {

    final EntryActivity activity;

    IpActivityListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstCornerTapped) {
            Intent ipActivityIntent = new Intent(activity, IpActivity.class);
            activity.startActivity(ipActivityIntent);
        }
    }

}
