/*
 * Receives results from the account SDK and mirrors them into the shared Info singleton. A
 * successful user lookup stores the UserInfo, a failure clears the stored info, and the success
 * callback without arguments changes nothing.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.model.bean.Info;
import com.renravio.vrlauncher.util.Logger;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class EntryAccountCallback implements NcyAccountApi.AccountCallBack {
    final EntryActivity activity;

    EntryAccountCallback(EntryActivity entryActivity) {
        this.activity = entryActivity;
    }

    @Override
    public void success() {
    }

    @Override
    public void failed(String error) {
        Info.getInstance().clearInfo();
    }

    @Override
    public void success(UserInfo userInfo) {
        Logger.logTagged("NcyApp", "sucess");
        Info.getInstance().setInfo(userInfo);
    }
}
