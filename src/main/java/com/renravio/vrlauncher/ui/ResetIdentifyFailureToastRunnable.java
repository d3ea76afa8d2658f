/*
 * Shows the error text from a failed password-reset code request as a toast when it runs on the
 * activity's handler.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class ResetIdentifyFailureToastRunnable implements Runnable {
    final ResetIdentifyCallback host;
    final String message;

    ResetIdentifyFailureToastRunnable(ResetIdentifyCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(message);
    }
}
