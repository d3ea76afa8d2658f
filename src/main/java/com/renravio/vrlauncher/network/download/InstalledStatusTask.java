/*
 * Applies a package install or removal to the first cached download whose package name matches,
 * ignoring case. An install marks the item status 5, records the install time and persists it; a
 * removal drops the item from the map and the database and lowers the game counter. Change
 * listeners are then told and the scan stops; with no match, nothing happens.
 */
package com.renravio.vrlauncher.network.download;

import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.util.Logger;

import java.util.Iterator;

class InstalledStatusTask implements Runnable {
    final DownloadManager manager;
    final String pkgName;
    final boolean installed;

    InstalledStatusTask(DownloadManager manager, String pkgName, boolean installed) {
        this.manager = manager;
        this.pkgName = pkgName;
        this.installed = installed;
    }

    public void run() {
        Iterator<DownloadInfo> iterator = manager.downloadInfos.values().iterator();

        do {
            if (iterator.hasNext()) {
                DownloadInfo downloadInfo = iterator.next();
                if (pkgName.equalsIgnoreCase(downloadInfo.mPkgName)) {
                    if (installed) {
                        downloadInfo.mStatus = 5;
                        downloadInfo.mLastInstalled = System.currentTimeMillis();
                        new DownloadDao(downloadInfo).update();
                    } else {
                        // Removing from the ConcurrentHashMap while iterating its values is
                        // allowed, and the loop breaks right afterwards anyway.
                        manager.downloadInfos.remove(Long.valueOf(downloadInfo.mId));

                        DownloadManager.gameCount--;
                        new DownloadDao(downloadInfo).delete();
                    }
                    Logger.logTagged(DownloadManager.TAG, "updateInstalledStatus");
                    for ( DownloadManager.ChangeListener listener : manager.changeListeners ) {
                        listener.onChanged();
                    }
                    break;
                }
            } else {
                break;
            }
        } while (true);
    }
}
