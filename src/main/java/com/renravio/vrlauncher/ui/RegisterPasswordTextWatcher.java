/*
 * Reacts to edits of the register password field. Entering text hides the password error, the lock
 * icon turns grey when the field is empty and pink otherwise, and the activity refreshes its
 * register button.
 */
package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renravio.vrlauncher.R;

class RegisterPasswordTextWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterPasswordTextWatcher(RegisterActivity activity) {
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
        // The text is trimmed, so a password of only spaces counts as empty: the lock turns grey
        // and the error is left as it was.
        String str = s.toString().trim();
        if (!TextUtils.isEmpty(str))
            activity.passwordErr.setVisibility(View.INVISIBLE);
        if (str.length() == 0)
            activity.lockIcon.setImageResource(R.drawable.lock_grey);
        else
            activity.lockIcon.setImageResource(R.drawable.lock_pink);
        // Called after every edit, so the button state always follows the field's current text.
        activity.updateRegisterButton();
    }
}
