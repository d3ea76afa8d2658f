/*
 * Empties the nickname input of its ModifyNameActivity when the bound view is clicked, so the user
 * can type a new name from scratch.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class ClearNameClickListener implements View.OnClickListener {
    final ModifyNameActivity activity;

    ClearNameClickListener(ModifyNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nickInput.setText("");
    }
}
