/*
 * Handles the token request's result messages on the registrar's handler. Code 1 releases the
 * request and stores the pending token when arg1 is 0; code 2 schedules another load after ten
 * seconds, with no cap on the number of retries.
 */
package com.renravio.vrlauncher.push;

import android.os.Handler;
import android.os.Message;

import com.renravio.vrlauncher.util.PrefsStore;

class TokenHandlerCallback implements Handler.Callback {
    final PushTokenRegistrar registrar;

    TokenHandlerCallback(PushTokenRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                registrar.tokenRequest.release();
                if (msg.arg1 == 0) {
                    PrefsStore.getInstance().putString("push_token_getui",
                            registrar.pendingToken);
                }
                break;
            case 2:
                // retry the upload after 10 seconds
                registrar.handler.postDelayed(new RetryTokenRunnable(this), 10000);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
