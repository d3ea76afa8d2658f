/*
 * Checks the reset password form and, if it passes, sends phone number, SMS code and new password
 * to the account service, with ResetPasswordCallback taking the result.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;

import com.dordano.accountsdk.NcyAccountApi;

class ResetPasswordSubmitClickListener implements View.OnClickListener{

    final ResetPasswordActivity activity;

    ResetPasswordSubmitClickListener(ResetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phoneNo = activity.phoneEdit.getText().toString();

        String password = activity.passwordEdit.getText().toString();
        String code = activity.codeEdit.getText().toString();

        // The phone number must have 11 characters and start with 13, 14, 15, 17 or 18; for
        // example 16612345678 fails on its prefix and shows phoneErr.
        if (TextUtils.isEmpty(phoneNo) || phoneNo.length()!=11 || (!phoneNo.startsWith("13") && !phoneNo.startsWith("15") && !phoneNo.startsWith("17") && !phoneNo.startsWith("18") && !phoneNo.startsWith("14"))) {
            activity.phoneErr.setVisibility(View.VISIBLE);
            return ;
        }

        // The password must be 8 to 20 characters long; the code field is sent as typed.
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
            activity.passwordErr.setVisibility(View.VISIBLE);
            return;
        }

        // Disabling the button blocks repeat submits until ResetPasswordFailRunnable turns it back
        // on or the success path finishes the activity.
        activity.submitBtn.setClickable(false);
        NcyAccountApi.resetPassword(phoneNo, code, password, new ResetPasswordCallback(this));
    }
}
