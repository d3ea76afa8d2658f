/*
 * Runs after a successful reset: it shows a fixed confirmation toast and finishes the reset
 * password activity.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class ResetPasswordSuccessRunnable implements Runnable{

    final ResetPasswordCallback callback;

    ResetPasswordSuccessRunnable(ResetPasswordCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.showToast("密码重置成功");
        callback.resetListener.activity.finish();
    }
}
