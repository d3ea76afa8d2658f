/*
 * Reports a failed password reset: it re-enables the submit button that
 * ResetPasswordSubmitClickListener disabled and shows the service's error text as a toast.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class ResetPasswordFailRunnable implements Runnable{

    final ResetPasswordCallback callback;
    final String message;

    ResetPasswordFailRunnable(ResetPasswordCallback callback, String message){
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.resetListener.activity.submitBtn.setClickable(true);
        ToastUtil.showToast(message);
    }
}
