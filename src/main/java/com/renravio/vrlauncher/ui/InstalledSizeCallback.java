/*
 * Receives the package size for one installed entry. It caches the size in the entry's
 * mInstalledPkgSize so later list rebuilds use it directly, logs it, and adds it to the totalBytes
 * of the header that DownloadListBuilder built for that entry.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.ui.adapter.DownloadListAdapter;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;

class InstalledSizeCallback implements DeviceInfo.SizeCallback {
    final DownloadListBuilder outer;
    final DownloadInfo info;
    final DownloadListAdapter.GroupInfo item;

    InstalledSizeCallback(DownloadListBuilder builder, DownloadInfo downloadInfo, DownloadListAdapter.GroupInfo groupInfo) {
        outer = builder;
        info = downloadInfo;
        item = groupInfo;
    }

    @Override
    public void onSizeReceived(long pkgSize) {
        info.mInstalledPkgSize = pkgSize;
        Logger.logTagged(ManagerActivity.TAG, "game installed size:" + pkgSize);
        item.totalBytes += pkgSize;
    }
}
