/*
 * Forwards package-added and package-removed broadcasts to DownloadManager.updateInstalledStatus
 * with the bare package name, marking the item installed or removed.
 */
package com.renravio.vrlauncher.network.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravio.vrlauncher.util.Logger;

public class PkgMonitorReceiver extends BroadcastReceiver {
    public PkgMonitorReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            Logger.logTagged("PkgMonitorReceiver", intent.getDataString());
            // The data string has the form package:name, and substring(8) drops the
            // eight-character prefix, so package:com.example.game becomes com.example.game.
            DownloadManager.getInstance().updateInstalledStatus(intent.getDataString().substring(8), true);
        }

        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            Logger.logTagged("PkgMonitorReceiver", intent.getDataString());
            DownloadManager.getInstance().updateInstalledStatus(intent.getDataString().substring(8), false);
        }
    }
}
