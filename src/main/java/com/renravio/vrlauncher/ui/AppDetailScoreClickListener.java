/*
 * Handles a tap on the score control: it logs the user's current score, and when an app is loaded
 * with a score of zero or below it opens ScoreActivity for a result. The screen opens only if the
 * app's download record exists with status 4 or higher; otherwise a toast is shown and nothing
 * opens.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ToastUtil;

class AppDetailScoreClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    AppDetailScoreClickListener(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public void onClick(View v) {
        // The ternary avoids dereferencing a null appInfo just for logging, so a missing app logs
        // the text null.
        Logger.logTagged(AppDetailActivity.TAG, "userScore:" + (activity.appInfo != null ? activity.appInfo.userScore : null));
        if (activity.appInfo != null && activity.appInfo.userScore <= 0) {
            // Scoring is only allowed once the download has completed
            if (DownloadManager.getInstance().getInfo(activity.appInfo.id) == null || DownloadManager.getInstance().getInfo(activity.appInfo.id).mStatus < 4) {
                ToastUtil.showToast("下载完成才可评论...");
                return;
            }
            Intent intent = new Intent(activity, ScoreActivity.class);
            intent.putExtra("appinfo", activity.appInfo);
            // Request code 1000 matches the one the detail screens in this package are opened
            // with.
            activity.startActivityForResult(intent, 1000);
            activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        }
    }
}
