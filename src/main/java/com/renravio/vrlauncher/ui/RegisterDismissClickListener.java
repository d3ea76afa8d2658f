/*
 * Closes the dialog it is attached to when the button is pressed, leaving the registration screen
 * open.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class RegisterDismissClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterDismissClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
