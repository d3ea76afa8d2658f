/*
 * Posted by ResetIdentifyCallback after a password-reset code was sent. It shows a confirmation
 * toast, disables and greys the send-code button and restarts the countdown, removing any pending
 * 1001 tick first so a repeat send does not start a second tick loop.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.ToastUtil;

class ResetCodeSentRunnable implements Runnable {
    final ResetIdentifyCallback host;

    ResetCodeSentRunnable(ResetIdentifyCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        ToastUtil.showToast("验证码发送成功");
        host.host.activity.verifyCodeBtn.setClickable(false);
        host.host.activity.verifyCodeBtn.setBackgroundResource(R.drawable.grey_bg);
        // Starts the resend countdown, ticking once a second.
        host.host.activity.uiHandler.removeMessages(1001);
        host.host.activity.uiHandler.sendEmptyMessageDelayed(1001, 1000L);
    }
}
