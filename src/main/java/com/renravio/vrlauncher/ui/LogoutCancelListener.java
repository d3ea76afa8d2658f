/*
 * Cancel button of the logout dialog built by SettingLogoutClickListener; it only dismisses the
 * dialog and leaves the login state unchanged.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener{

    final SettingLogoutClickListener owner;

    LogoutCancelListener(SettingLogoutClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
