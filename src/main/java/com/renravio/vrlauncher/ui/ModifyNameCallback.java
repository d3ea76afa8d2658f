/*
 * Receives the account service's reply to a nickname change started by SaveNameClickListener. On
 * success it stores the new nick in the shared Info singleton, removes the progress indicator and
 * closes the name screen. On failure it removes the progress and posts the error as a toast,
 * leaving the screen open for another try.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class ModifyNameCallback implements NcyAccountApi.AccountCallBack {
    final SaveNameClickListener host;

    ModifyNameCallback(SaveNameClickListener host) {
        this.host = host;
    }

    @Override
    public void success() {

    }

    @Override
    public void success(UserInfo info) {
        Info.getInstance().nick = info.nick;
        host.activity.dismissProgress();
        host.activity.finish();
    }

    @Override
    public void failed(String error) {
        host.activity.dismissProgress();
        host.activity.uiHandler.post(new NameFailureToastRunnable(this, error));
    }
}
