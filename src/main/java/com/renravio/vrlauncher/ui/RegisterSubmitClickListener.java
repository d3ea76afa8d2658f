/*
 * Validates the registration form and submits it to the account service. The checks run in the
 * order phone, password, agreement, and the first failure shows its error and stops. The
 * verification code is passed exactly as typed.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;

import com.renravio.vrlauncher.util.ToastUtil;
import com.dordano.accountsdk.NcyAccountApi;

class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterSubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.phoneEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        String vCode = activity.codeEdit.getText().toString();

        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !(phone.startsWith("13")
                || phone.startsWith("15") || phone.startsWith("17") || phone
                .startsWith("18") || phone.startsWith("14"))) {
            activity.phoneErr.setVisibility(View.VISIBLE);
            return;
        }

        // Passwords must be 8 to 20 characters inclusive, so 7 characters fail and 20 pass.
        if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 20) {
            activity.passwordErr.setVisibility(View.VISIBLE);
            return;
        }

        if (!activity.agreeCheck.isChecked()) {
            ToastUtil.showToast("您未同意协议");
            return;
        }

        // Disabling the button before the asynchronous call blocks double submits;
        // RegisterFailureRunnable makes it clickable again on failure.
        activity.registerBtn.setClickable(false);
        NcyAccountApi.register(phone, vCode, password, new RegisterCallback(this));
    }
}
