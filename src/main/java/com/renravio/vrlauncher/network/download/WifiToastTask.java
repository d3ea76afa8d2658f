/*
 * Posted to the main thread by DownloadInfo when the Wi-Fi-only setting blocks a start; it shows a
 * fixed toast.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.util.ToastUtil;

class WifiToastTask implements Runnable {
    final DownloadInfo info;

    WifiToastTask(DownloadInfo downloadInfo) {
        info = downloadInfo;
    }

    @Override
    public void run() {
        ToastUtil.showToast("只在wifi下下载，请到设置中更改下载设置");
    }
}
