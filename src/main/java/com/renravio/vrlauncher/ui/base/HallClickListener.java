/*
 * Click handler for the hall button. It starts freeing memory, marks the launcher as opened, calls
 * OpenLauncher and plays the enter animation.
 */
package com.renravio.vrlauncher.ui.base;

import android.view.View;

import com.example.com.tachen.kyo.UnityTaskManage;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadSettings;

class HallClickListener implements View.OnClickListener {
    final LauncherActivity activity;

    HallClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Returns at once, because the process killing runs on its own thread.
        activity.killBackgroundProcesses();
        // BaseActivity.onRestart clears this flag again.
        DownloadSettings.getInstance().setLauncherOpened(true);
        UnityTaskManage.OpenLauncher(activity);
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }
}
