/*
 * Click handler that hides EntryActivity's popup view with GONE, which also removes it from the
 * layout.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class HideViewListener implements View.OnClickListener {

    final EntryActivity activity;

    HideViewListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popup.setVisibility(View.GONE);
    }

}
