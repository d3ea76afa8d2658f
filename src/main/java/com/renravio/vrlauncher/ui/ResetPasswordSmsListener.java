/*
 * Puts the code delivered by SMSBroadcastReceiver into the reset password screen's
 * verification-code field, so the user need not type it.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.receiver.SMSBroadcastReceiver;

class ResetPasswordSmsListener implements SMSBroadcastReceiver.SmsCallback{

    final ResetPasswordActivity activity;

    ResetPasswordSmsListener(ResetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCode(String code) {
        activity.codeEdit.setText(code);
    }
}
