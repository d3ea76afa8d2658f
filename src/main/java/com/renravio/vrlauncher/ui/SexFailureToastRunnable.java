/*
 * Shows the error text from a failed male-gender change as a toast; MaleModifyCallback posts it to
 * the activity's UI handler.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class SexFailureToastRunnable implements Runnable {
    final MaleModifyCallback host;
    final String message;

    SexFailureToastRunnable(MaleModifyCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(message);
    }
}
