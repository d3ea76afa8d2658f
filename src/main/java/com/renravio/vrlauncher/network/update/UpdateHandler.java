/*
 * Handles UpdateService's download messages on the handler's thread, where the service's progress
 * fields and its notification are updated. Progress messages refresh the notification only when
 * the percentage rises. Completion clears the notification, opens the package installer on the
 * downloaded APK and stops the service; failure shows a toast and stops the service.
 */
package com.renravio.vrlauncher.network.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renravio.vrlauncher.util.Logger;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case UpdateService.messageProgress:
                    service.progress = msg.arg1;
                    // Repeated or lower percentages are ignored, so the notification is rebuilt at
                    // most once per percent.
                    if (service.progress > service.lastProgress) {
                        service.showProgressNotification(service.progress);
                        service.lastProgress = service.progress;
                    }
                    break;
                case UpdateService.messageComplete:
                    // Id 0 matches the id that showProgressNotification posts under.
                    service.notificationManager.cancel(0);

                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    Logger.logTagged(service.tag, service.apkPath);
                    installIntent.setDataAndType(Uri.fromFile(new File(service.apkPath)), "application/vnd.android.package-archive");
                    // Needed because a Service is not an Activity and has no task to start the
                    // installer in.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(installIntent);
                    service.stopSelf();
                    break;
                case UpdateService.messageFailed:
                    Toast.makeText(service, "下载失败", Toast.LENGTH_SHORT).show();
                    service.stopSelf();
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
