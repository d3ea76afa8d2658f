/*
 * Handles the account service's reply to a logout started by LogoutConfirmListener: on the
 * no-argument success it clears the stored user info and closes the settings activity, and the
 * other two callbacks do nothing.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class LogoutCallback implements NcyAccountApi.AccountCallBack{

    final LogoutConfirmListener owner;

    LogoutCallback(LogoutConfirmListener owner){
        this.owner = owner;
    }

    @Override
    public void success(UserInfo userInfo) {

    }

    @Override
    public void success() {
        //clear user info
        Info.getInstance().clearInfo();

        owner.owner.activity.finish();
    }

    @Override
    public void failed(String s) {

    }
}
