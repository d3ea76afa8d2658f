/*
 * Posted to the main thread by DownloadInfo when a start goes ahead on mobile data; it shows a
 * fixed warning toast.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.util.ToastUtil;

class MobileDataToastTask implements Runnable {
    final DownloadInfo info;

    MobileDataToastTask(DownloadInfo downloadInfo) {
        info = downloadInfo;
    }

    public void run() {
        ToastUtil.showToast("现在是移动网络，移动运营公司会收取流量资费");
    }
}
