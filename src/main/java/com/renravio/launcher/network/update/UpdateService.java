/*
 * Downloads an APK from a URL passed in the start intent and shows its progress in an ongoing
 * notification. startDownload is the entry point: it sends the URL and an action string to
 * onStartCommand, which picks the target path from the action and calls downloadApk. downloadApk
 * gets the notification manager and gives a FileDownloader a DownloadCallback bound to this
 * service. Work reaches the service's handler through postMessage, and updateProgressNotification
 * redraws the notification.
 */
package com.renravio.launcher.network.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.renravio.launcher.R;
import com.renravio.launcher.localization.LocalPath;
import com.renravio.launcher.network.download.FileDownloader;
import com.renravio.launcher.util.Logger;

import java.io.File;

public class UpdateService extends Service {

    final String TAG = UpdateService.class.getSimpleName();
    /**
     * Static, so one flag is shared by every caller in the process; startDownload refuses a second
     * start while it is true.
     */
    public static boolean downloadStarted = false;

    NotificationManager notificationManager;
    int progress;
    private String apkUrl;
    private final int stateIdle = 1;
    private final int stateRunning = 2;
    private final int stateDone = 3;
    int errorCount;

    String apkPath = LocalPath.ROOT + "/ncy.apk";

    public UpdateService() {
    }

    Handler handler = new UpdateHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception here, including a NullPointerException from a null intent, stops the
        // service instead of crashing it.
        try {
            apkUrl = intent.getStringExtra("apk_url");
            // The action is matched ignoring case; any other value, or none, leaves apkPath as it
            // was. That is the root ncy.apk path unless an earlier command on this instance
            // changed it.
            if ("update".equalsIgnoreCase(intent.getStringExtra("action"))) {
                apkPath = LocalPath.ROOT + "/ncy.apk";
            } else if ("test".equalsIgnoreCase(intent.getStringExtra("action"))) {
                apkPath = LocalPath.VR_TEST + "/vr_test.apk.tmp";
            }
            downloadApk();
        } catch (Exception ex) {
            ex.printStackTrace();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        // updateProgressNotification uses this manager, so it must not be called before
        // downloadApk has run.
        notificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
        Logger.d(TAG, "download start...");

        FileDownloader downloader = new FileDownloader(apkUrl);
        downloader.setCallback(new DownloadCallback(this));
        File dir = new File(apkPath);
        // A file already at the target is renamed aside with the current millisecond time
        // appended, so the download does not write into an old copy.
        if (dir.exists()) {
            dir.renameTo(new File(apkPath + System.currentTimeMillis()));
            dir.delete();
        }
        Logger.d(TAG, dir.getParent() + "/" + dir.getName());
        // The downloader takes the directory and the file name as separate arguments, so the path
        // is split here.
        downloader.start(dir.getParent(), dir.getName());
    }

    /**
     * Rebuilds the whole notification on each call, and notify id 0 makes each call replace the
     * previous one. The ongoing and no-clear flags keep it from being swiped away. The bar has a
     * maximum of 100, so a percent of 45 fills 45 of 100 steps and the text reads "45% ".
     */
    final void updateProgressNotification(int percent) {
        Intent notificationIntent = new Intent(this, getClass());
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Notification mNotification = new Notification();
        mNotification.icon = R.drawable.push;
        mNotification.tickerText = "正在下载";
        mNotification.when = System.currentTimeMillis();
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT; //将此通知放到通知栏的"Ongoing"即"正在运行"组中
        mNotification.flags |= Notification.FLAG_NO_CLEAR;

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.layout_update_notification);
        contentView.setTextViewText(R.id.n_title, "下载提示");
        contentView.setTextViewText(R.id.n_text, "当前进度：" + percent + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, percent, false);
        mNotification.contentView = contentView;
        mNotification.contentIntent = contentIntent;
        notificationManager.notify(0, mNotification);

    }

    /**
     * Lets a caller hand a code and one integer to the handler's thread as what and arg1, instead
     * of acting on the notification directly.
     */
    final void postMessage(int msg, int arg) {
        Message m = new Message();
        m.what = msg;
        m.arg1 = arg;
        handler.sendMessage(m);
    }

    public static void startDownload(Context context, String url, String action) {
        // An empty or null URL, or a download already flagged as started, makes this a no-op. The
        // flag is set only after startService has been called.
        if (!TextUtils.isEmpty(url) && !downloadStarted) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction("com.renravio.vrlauncher.file_download");
            intent.putExtra("apk_url", url);
            intent.putExtra("action", action);
            context.startService(intent);
            downloadStarted = true;
        }
    }
}
