/*
 * Handles the female button of the gender dialog. It shows a progress message, dismisses the
 * dialog, then asks the account API to set the current user's sex to female, with
 * FemaleModifyCallback handling the reply.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;

class FemaleClickListener implements DialogInterface.OnClickListener {
    final GenderClickListener owner;
    FemaleClickListener(GenderClickListener genderClickListener) {
        owner = genderClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.showProgress("信息提交中...");
        dialog.dismiss();
        NcyAccountApi.modifySex(Info.getInstance().id, NcyAccountApi.Gender.FEMALE, new FemaleModifyCallback(this));
    }

}
