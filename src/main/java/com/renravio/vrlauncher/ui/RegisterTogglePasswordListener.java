/*
 * Switches the registration password field between plain and masked text on click. It follows the
 * eye checkbox's state when the listener runs: checked shows the characters and unchecked masks
 * them.
 */
package com.renravio.vrlauncher.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class RegisterTogglePasswordListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterTogglePasswordListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.eyeCheck.isChecked()) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
