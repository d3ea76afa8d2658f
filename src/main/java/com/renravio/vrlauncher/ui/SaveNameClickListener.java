/*
 * Validates the typed nickname and sends it to the account service. Empty text, or text that
 * RegisterActivity.isName rejects, gets a toast and stops; otherwise a saving progress is shown
 * and ModifyNameCallback handles the reply.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;

class SaveNameClickListener implements View.OnClickListener {
    final ModifyNameActivity activity;

    SaveNameClickListener(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.nickInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(v.getContext(), "未填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegisterActivity.isName(name)) {
            Toast.makeText(v.getContext(), "姓名不超过16个字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress must be shown before the call, because ModifyNameCallback dismisses it on
        // both success and failure.
        activity.showProgress("保存中...");
        NcyAccountApi.modifyName(Info.getInstance().id,
                name,
                new ModifyNameCallback(this));
    }
}
