/*
 * Handles a failed registration on the activity's UI handler: it makes the register button
 * clickable again after RegisterSubmitClickListener disabled it, then shows the error as a toast.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class RegisterFailureRunnable implements Runnable {
    final RegisterCallback host;
    final String message;

    RegisterFailureRunnable(RegisterCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        host.host.activity.registerBtn.setClickable(true);
        ToastUtil.showToast(message);
    }
}
