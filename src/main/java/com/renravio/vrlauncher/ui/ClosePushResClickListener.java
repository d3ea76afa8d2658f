/*
 * Finishes the PushResActivity it holds on click, closing that screen without starting any
 * download.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class ClosePushResClickListener implements View.OnClickListener {
    final PushResActivity activity;

    ClosePushResClickListener(PushResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
