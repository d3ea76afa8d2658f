/*
 * Asks the user to confirm logout in an alert dialog; the positive button goes to
 * LogoutConfirmListener, which logs out and closes the settings screen, and the negative one to
 * LogoutCancelListener.
 */
package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.view.View;

class SettingLogoutClickListener implements View.OnClickListener{

    final SettingActivity activity;

    SettingLogoutClickListener(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("确定退出").setPositiveButton("确定", new LogoutConfirmListener(this))
                .setNegativeButton("取消", new LogoutCancelListener(this)).create();
        alertDialog.show();
    }
}
