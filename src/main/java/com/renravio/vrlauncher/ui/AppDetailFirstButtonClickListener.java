/*
 * Opens the related app stored as the tag of the first recommendation view, handing it to the
 * activity's openRelatedApp.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.AppInfo;

class AppDetailFirstButtonClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailFirstButtonClickListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an AppInfo or null, otherwise the cast throws ClassCastException.
        activity.openRelatedApp((AppInfo) activity.recommendView1.getTag());
    }
}
