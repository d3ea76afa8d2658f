/*
 * Shows the error text from a failed registration code request as a toast;
 * RegisterIdentifyCallback posts it to the activity's UI handler.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class RegisterIdentifyFailureToastRunnable implements Runnable {
    final RegisterIdentifyCallback host;
    final String message;

    RegisterIdentifyFailureToastRunnable(RegisterIdentifyCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(message);
    }
}
