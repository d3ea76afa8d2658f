/*
 * Receives the account service's reply to a password-reset code request. It posts
 * ResetCodeSentRunnable on success or the error toast on failure to the activity's UI handler; the
 * UserInfo success form does nothing here.
 */
package com.renravio.vrlauncher.ui;

import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class ResetIdentifyCallback implements NcyAccountApi.AccountCallBack {
    final ResetSendCodeClickListener host;

    ResetIdentifyCallback(ResetSendCodeClickListener host) {
        this.host = host;
    }

    @Override
    public void success() {
        host.activity.uiHandler.post(new ResetCodeSentRunnable(this));
    }

    @Override
    public void success(UserInfo info) {

    }

    @Override
    public void failed(String error) {
        host.activity.uiHandler.post(new ResetIdentifyFailureToastRunnable(this, error));
    }
}
