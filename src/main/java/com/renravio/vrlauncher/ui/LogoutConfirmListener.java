/*
 * Confirm button of the logout dialog: it dismisses the dialog, then asks the account service to
 * log out the stored user id, and LogoutCallback handles the reply.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;

class LogoutConfirmListener implements DialogInterface.OnClickListener{

    final SettingLogoutClickListener owner;

    LogoutConfirmListener(SettingLogoutClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NcyAccountApi.logout(Info.getInstance().id, new LogoutCallback(this));
    }
}
