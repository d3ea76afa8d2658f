/*
 * Skip button of the float-window prompt: it closes the dialog and opens EntryActivity without the
 * permission. Unlike the other paths in TestStartClickListener, TestActivity is not finished here,
 * so it stays on the back stack.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.renravio.vrlauncher.R;

class TestSkipListener implements DialogInterface.OnClickListener{

    final TestStartClickListener owner;

    TestSkipListener(TestStartClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent mainIntent = new Intent(owner.activity, EntryActivity.class);
        owner.activity.startActivity(mainIntent);
        owner.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
