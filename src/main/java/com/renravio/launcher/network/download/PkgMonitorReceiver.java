/*
 * Forwards package install and removal broadcasts to DownloadManager.onPackageChanged with the
 * package name, passing true for added and false for removed.
 */
package com.renravio.launcher.network.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravio.launcher.util.Logger;

/**
 * Description: 监听应用安装和卸载
 */
public class PkgMonitorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
            Logger.log("PkgMonitorReceiver",intent.getDataString());
            // The data string has the form "package:<name>"; "package:" has eight characters, so
            // substring(8) leaves the bare package name.
            DownloadManager.getInstance().onPackageChanged(intent.getDataString().substring(8),true);

        }
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            Logger.log("PkgMonitorReceiver",intent.getDataString());
            DownloadManager.getInstance().onPackageChanged(intent.getDataString().substring(8),false);
        }
    }
}
