/*
 * Closes the ModifyNameActivity it was built with whenever the bound view is clicked, discarding
 * any unsaved nickname edit.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final ModifyNameActivity activity;

    CloseActivityClickListener(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
