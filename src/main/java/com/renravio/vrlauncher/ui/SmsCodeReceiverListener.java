/*
 * Receives a verification code from SMSBroadcastReceiver and writes it into the registration code
 * field, so the user need not type it.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.receiver.SMSBroadcastReceiver;

class SmsCodeReceiverListener implements SMSBroadcastReceiver.SmsCallback {
    final RegisterActivity activity;

    SmsCodeReceiverListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCode(String code) {
        activity.codeEdit.setText(code);
    }
}
