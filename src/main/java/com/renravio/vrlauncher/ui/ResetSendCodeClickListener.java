/*
 * Requests a password-reset SMS code once the typed phone passes the same local check used for
 * registration, with ResetIdentifyCallback handling the reply.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;

import com.dordano.accountsdk.NcyAccountApi;

class ResetSendCodeClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    ResetSendCodeClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneEdit.getText().toString();
        // The check uses the raw, untrimmed text: it needs 11 characters starting with 13, 14, 15,
        // 17 or 18, so empty input or a leading space shows the phone error and sends nothing.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !(phone.startsWith("13")
                || phone.startsWith("15") || phone.startsWith("17") || phone
                .startsWith("18") || phone.startsWith("14"))) {
            activity.phoneErr.setVisibility(View.VISIBLE);
            return;
        }
        NcyAccountApi.identify(phone, NcyAccountApi.IdentifyCode.RESETPASSWORD, new ResetIdentifyCallback(this));
    }
}
