/*
 * Dispatches the download broadcast. The first true flag among delete, insert, install and
 * end_install picks a DownloadManager or InstallManager call with the serialized DownloadInfo.
 * With no flag set, the status extra starts or pauses a download.
 */
package com.renravio.launcher.network.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravio.launcher.install.InstallManager;

public class DownloadReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched ignoring case; other actions are ignored.
        if(intent.getAction().equalsIgnoreCase("com.broadcast.ncy_download_operation")){

            if(intent.getBooleanExtra("delete",false)){
                DownloadManager.getInstance().deleteDownload((DownloadInfo) intent.getSerializableExtra("info"));

            }else if(intent.getBooleanExtra("insert",false)){
                DownloadManager.getInstance().addDownload((DownloadInfo) intent.getSerializableExtra("info"));
            }
            else if(intent.getBooleanExtra("install",false)) {
                InstallManager.getInstance().install((DownloadInfo) intent.getSerializableExtra("info"));
            }else if(intent.getBooleanExtra("end_install",false)){
                InstallManager.getInstance().endInstall();
            }else {
                // DownloadManager's stored copy wins over the serialized extra, and if neither
                // exists the broadcast is dropped; with no id extra, info stays null and is passed
                // on as is.
                long id = intent.getLongExtra("id", -1);
                DownloadInfo info = null;

                if(-1 != id) {
                    info = DownloadManager.getInstance().getDownload(id);
                    if(info == null) {
                        info = (DownloadInfo) intent.getSerializableExtra("info");
                    }
                    if(info == null){
                        return;
                    }

                }
                // Statuses 0 and 2 start the download and 1 and 3 pause it, matching
                // DownloadInfo.isRunning; a missing or other status does nothing.
                switch (intent.getIntExtra("status",-1)){
                    case 0:
                        DownloadManager.getInstance().startDownload(info);
                        break;
                    case 1:
                    case 3:
                        DownloadManager.getInstance().pauseDownload(info);
                        break;
                    case 2:
                        DownloadManager.getInstance().startDownload(info);
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
