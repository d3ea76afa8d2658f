/*
 * Closes the entry activity when the dialog button it is attached to is pressed, whichever button
 * that is.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final EntryActivity activity;

    FinishOnClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
