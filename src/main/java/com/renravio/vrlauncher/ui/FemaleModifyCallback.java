/*
 * Handles the account API's reply to the female change. On failure it hides the progress message
 * and posts a toast runnable carrying the message. On success with a UserInfo, it copies sex and
 * avatarAccess into the shared Info singleton, posts a profile refresh and hides the progress
 * message. The success call without arguments does nothing.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class FemaleModifyCallback implements NcyAccountApi.AccountCallBack {
    final FemaleClickListener owner;

    FemaleModifyCallback(FemaleClickListener femaleClickListener) {
        owner = femaleClickListener;
    }

    @Override
    public void failed(String msg) {
        owner.owner.activity.dismissProgress();
        owner.owner.activity.uiHandler.post(new ProfileToastRunnable(this, msg));
    }

    @Override
    public void success() {
    }

    @Override
    public void success(UserInfo userInfo) {
        Info.getInstance().sex = userInfo.sex;
        Info.getInstance().avatarAccess = userInfo.avatarAccess;
        owner.owner.activity.uiHandler.post(new ProfileRefreshRunnable(this));
        owner.owner.activity.dismissProgress();
    }
}
