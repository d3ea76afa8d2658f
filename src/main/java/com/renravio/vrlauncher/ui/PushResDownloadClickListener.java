/*
 * Starts or continues the download of the activity's appInfo on click. It first warns that
 * downloading happens only on wifi, then builds a DownloadInfo through the DownloadManager
 * singleton, resumes it and closes the screen.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.ToastUtil;

class PushResDownloadClickListener implements View.OnClickListener {
    final PushResActivity activity;

    PushResDownloadClickListener(PushResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ToastUtil.showToast("仅在wifi下下载...");
        DownloadInfo downloadInfo = DownloadManager.getInstance().fromAppInfo(activity.appInfo);
        DownloadManager.getInstance().resume(downloadInfo);
        activity.finish();
    }
}
