/*
 * Opens the related app stored as the tag of the second recommendation view, handing it to the
 * activity's openRelatedApp.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.model.bean.AppInfo;

class AppDetailSecondButtonClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailSecondButtonClickListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an AppInfo or null, otherwise the cast throws ClassCastException.
        activity.openRelatedApp((AppInfo) activity.recommendView2.getTag());
    }
}
