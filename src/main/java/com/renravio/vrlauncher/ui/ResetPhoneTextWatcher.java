/*
 * Reacts to edits of the password-reset phone field. It hides a visible phone error, colours the
 * send-code button by the trimmed length of the text, and asks the activity to re-evaluate its
 * submit button.
 */
package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renravio.vrlauncher.R;

class ResetPhoneTextWatcher implements TextWatcher {
    final ResetPasswordActivity activity;

    ResetPhoneTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.phoneErr.getVisibility() == View.VISIBLE) {
            activity.phoneErr.setVisibility(View.INVISIBLE);
        }

        // Exactly 11 characters after trimming turns the button pink, but only if no countdown is
        // running. A length of 10 or 12 turns it grey. The number's prefix is left for
        // ResetSendCodeClickListener to check.
        if (s.toString().trim().length() == 11) {
            // Only highlight the button when no countdown is running.
            if (activity.countdown == 60) {
                activity.verifyCodeBtn.setBackgroundResource(R.drawable.pink_bg);
            }
        } else {
            activity.verifyCodeBtn.setBackgroundResource(R.drawable.grey_bg);
        }
        activity.updateSubmitButton();
    }
}
