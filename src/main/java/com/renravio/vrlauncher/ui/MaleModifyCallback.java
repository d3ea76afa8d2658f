/*
 * Receives the account service's reply to the male-gender request. On success it copies sex and
 * avatar from the returned UserInfo into the shared Info singleton and posts SexRefreshRunnable to
 * redraw the profile. On failure it posts the error text as a toast. Both paths dismiss the
 * progress that MaleClickListener showed.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class MaleModifyCallback implements NcyAccountApi.AccountCallBack {
    final MaleClickListener host;

    MaleModifyCallback(MaleClickListener host) {
        this.host = host;
    }

    @Override
    public void success() {

    }

    @Override
    public void success(UserInfo info) {
        // Info must be updated before the refresh is posted, because SexRefreshRunnable reads its
        // values from Info rather than from info.
        Info.getInstance().sex = info.sex;
        Info.getInstance().avatarAccess = info.avatarAccess;
        host.host.activity.uiHandler.post(new SexRefreshRunnable(this));


        host.host.activity.dismissProgress();
    }

    @Override
    public void failed(String error) {
        host.host.activity.dismissProgress();
        host.host.activity.uiHandler.post(new SexFailureToastRunnable(this, error));
    }
}
