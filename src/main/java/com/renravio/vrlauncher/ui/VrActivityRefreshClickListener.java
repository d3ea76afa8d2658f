/*
 * On tap, starts reloading the app list unless a load is already running, setting the loading flag
 * and the list's loading state before calling loadAppList.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class VrActivityRefreshClickListener implements View.OnClickListener {
    final VrActivity activity;

    VrActivityRefreshClickListener(VrActivity vrActivity) {
        this.activity = vrActivity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loading) {
            activity.loading = true;
            activity.listView.startLoading();
            activity.loadAppList();
        }
    }
}
