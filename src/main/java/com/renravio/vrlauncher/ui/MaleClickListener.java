/*
 * Handles choosing male in the gender dialog: it shows a progress message, closes the dialog and
 * asks the account service to set the current user's sex, with MaleModifyCallback receiving the
 * result.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;

class MaleClickListener implements DialogInterface.OnClickListener {
    final GenderClickListener host;

    MaleClickListener(GenderClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The progress stays up until MaleModifyCallback dismisses it, on success or on failure.
        host.activity.showProgress("信息提交中...");
        dialog.dismiss();
        NcyAccountApi.modifySex(Info.getInstance().id,
                NcyAccountApi.Gender.MALE,
                new MaleModifyCallback(this));

    }
}
