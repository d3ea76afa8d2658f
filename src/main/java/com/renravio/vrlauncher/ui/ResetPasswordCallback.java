/*
 * Receives the account service's reset-password result and posts each outcome through the
 * activity's uiHandler, so the follow-up runnables touch views on that handler's thread.
 */
package com.renravio.vrlauncher.ui;

import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class ResetPasswordCallback implements NcyAccountApi.AccountCallBack{

    final ResetPasswordSubmitClickListener resetListener;

    ResetPasswordCallback(ResetPasswordSubmitClickListener listener){
        resetListener = listener;
    }

    @Override
    public void success(UserInfo userInfo) {
        resetListener.activity.uiHandler.post(new ResetPasswordSuccessRunnable(this));
    }

    @Override
    public void success() {

    }

    @Override
    public void failed(String s) {
        resetListener.activity.uiHandler.post(new ResetPasswordFailRunnable(this, s));
    }
}
