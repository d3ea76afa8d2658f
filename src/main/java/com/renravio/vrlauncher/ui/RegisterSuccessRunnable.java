/*
 * Shows the registration-succeeded toast; RegisterCallback posts it to the activity's UI handler.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class RegisterSuccessRunnable implements Runnable {
    final RegisterCallback host;

    RegisterSuccessRunnable(RegisterCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtil.showToast("注册成功");
    }
}
