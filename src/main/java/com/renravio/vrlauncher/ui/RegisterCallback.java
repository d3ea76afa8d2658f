/*
 * Receives the account service's answer to a registration request. On success it stores the
 * returned UserInfo in the Info singleton, posts a success toast, opens any pending web url in
 * WebActivity and finishes the registration screen. On failure it posts RegisterFailureRunnable,
 * which makes the register button clickable again.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class RegisterCallback implements NcyAccountApi.AccountCallBack {
    final RegisterSubmitClickListener host;

    RegisterCallback(RegisterSubmitClickListener host) {
        this.host = host;
    }

    @Override
    public void success() {

    }

    @Override
    public void success(UserInfo info) {
        Info.getInstance().setInfo(info);
        host.activity.uiHandler.post(new RegisterSuccessRunnable(this));
        if (host.activity.url != null) {
            Intent intent = new Intent(host.activity, WebActivity.class);
            intent.putExtra("web", host.activity.url);
            host.activity.startActivity(intent);
            host.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            host.activity.url = null;
        }
        // The registration screen is finished after WebActivity is started, so the web page, if
        // there is one, takes its place.
        host.activity.finish();
    }

    @Override
    public void failed(String error) {
        host.activity.uiHandler.post(new RegisterFailureRunnable(this, error));
    }
}
