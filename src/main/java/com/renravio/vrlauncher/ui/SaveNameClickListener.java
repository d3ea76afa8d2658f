package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;

class SaveNameClickListener implements View.OnClickListener {
    final ModifyNameActivity activity;

    SaveNameClickListener(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showProgress("保存中...");
        NcyAccountApi.modifyName(Info.getInstance().id,
                activity.nickInput.getText().toString(),
                new ModifyNameCallback(this));
    }
}
