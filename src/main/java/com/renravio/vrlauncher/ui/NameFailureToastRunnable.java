/*
 * Shows the error text from a failed nickname change as a toast; ModifyNameCallback posts it to
 * the activity's UI handler.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class NameFailureToastRunnable implements Runnable {
    final ModifyNameCallback host;
    final String message;

    NameFailureToastRunnable(ModifyNameCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(message);
    }
}
