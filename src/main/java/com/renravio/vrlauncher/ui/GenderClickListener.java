/*
 * Opens a dialog asking the user's gender, with "男" on the negative button and "女" on the positive
 * button. Each button listener keeps this object so it can reach the activity.
 */
package com.renravio.vrlauncher.ui;

import android.app.AlertDialog;
import android.view.View;

class GenderClickListener implements View.OnClickListener {
    final ModifiedActivity activity;

    GenderClickListener(ModifiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity).setMessage("你的性别是？").setNegativeButton("男", new MaleClickListener(this)).setPositiveButton("女", new FemaleClickListener(this)).create().show();
    }
}
