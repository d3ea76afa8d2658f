/*
 * Dialog button handler that starts UpdateService downloading the chosen update's url, passing the
 * application context rather than the activity; it does not dismiss the dialog itself.
 */
package com.renravio.vrlauncher.ui;

import android.content.DialogInterface;

import com.renravio.vrlauncher.model.bean.UpdateValue;
import com.renravio.vrlauncher.network.update.UpdateService;

class UpdateDownloadListener implements DialogInterface.OnClickListener {

    final EntryActivity activity;
    final UpdateValue.Update update;

    UpdateDownloadListener(EntryActivity activity, UpdateValue.Update update) {
        this.activity = activity;
        this.update = update;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateService.startDownload(activity.getApplicationContext(), update.url);
    }

}
