/*
 * Shows the error text from a failed gender change as a toast when run; it is built with a
 * FemaleModifyCallback and the message to show.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class ProfileToastRunnable implements Runnable {
    final FemaleModifyCallback host;
    final String message;

    ProfileToastRunnable(FemaleModifyCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.showToast(message);
    }
}
