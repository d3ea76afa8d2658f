/*
 * On any edit of the reset code field, hides the code error and has ResetPasswordActivity re-check
 * its submit button.
 */
package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ResetCodeTextWatcher implements TextWatcher {
    final ResetPasswordActivity activity;

    ResetCodeTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The error is hidden on any change, including one that deletes all the text.
        activity.codeErr.setVisibility(View.INVISIBLE);
        activity.updateSubmitButton();
    }
}
