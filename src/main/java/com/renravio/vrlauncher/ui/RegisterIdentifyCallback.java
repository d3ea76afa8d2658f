/*
 * Receives the account service's reply to a registration code request and posts either
 * RegisterCodeSentRunnable or a failure toast to the activity's UI handler, so the view changes
 * happen there. The UserInfo success form does nothing for this request.
 */
package com.renravio.vrlauncher.ui;

import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class RegisterIdentifyCallback implements NcyAccountApi.AccountCallBack {
    final RegisterSendCodeClickListener host;

    RegisterIdentifyCallback(RegisterSendCodeClickListener host) {
        this.host = host;
    }

    @Override
    public void success() {
        host.activity.uiHandler.post(new RegisterCodeSentRunnable(this));
    }

    @Override
    public void success(UserInfo info) {

    }

    @Override
    public void failed(String error) {
        host.activity.uiHandler.post(new RegisterIdentifyFailureToastRunnable(this, error));
    }
}
