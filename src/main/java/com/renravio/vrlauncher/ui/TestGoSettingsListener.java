/*
 * Positive button of the float-window prompt built by TestStartClickListener: it closes the dialog
 * and sends the user to the floating window permission settings.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class TestGoSettingsListener implements DialogInterface.OnClickListener{

    final TestStartClickListener owner;

    TestGoSettingsListener(TestStartClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.activity.openFloatWindowSetting();
    }
}
