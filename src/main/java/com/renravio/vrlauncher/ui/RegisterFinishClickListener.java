/*
 * Dismisses its dialog and then finishes the registration screen, so this choice leaves
 * registration altogether.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class RegisterFinishClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterFinishClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.finish();
    }
}
