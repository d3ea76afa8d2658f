/*
 * Dialog button handler that stores the click time, in milliseconds, under "update_remind_later"
 * in PrefsStore and then dismisses the dialog.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

import com.renravio.vrlauncher.util.PrefsStore;

class RemindLaterListener implements DialogInterface.OnClickListener {

    final EntryActivity activity;

    RemindLaterListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefsStore.getInstance().putLong("update_remind_later", System.currentTimeMillis());
        dialog.dismiss();
    }

}
