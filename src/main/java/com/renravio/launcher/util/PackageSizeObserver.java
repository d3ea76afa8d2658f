/*
 * Bridges a package-stats query back to an install callback: when the stats arrive, the code size
 * plus data size is passed to the listener, if one was given.
 */
package com.renravio.launcher.util;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

final class PackageSizeObserver extends IPackageStatsObserver.Stub{

        final AppInstallHelper.InstallCallback listener;

        PackageSizeObserver(final AppInstallHelper.InstallCallback listener)
        {
            this.listener=listener;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

            if(listener!=null)
                listener.onSizeCalculated(pStats.codeSize + pStats.dataSize);
        }
    }
