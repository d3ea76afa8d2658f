/*
 * Downloads an update APK to a fixed local path, shows its progress in an ongoing notification and
 * hands the finished file to the installer. startDownload starts the service at most once per
 * process. onStartCommand reads the URL and begins an HttpDownloader whose listener posts messages
 * to this service's handler. UpdateHandler then updates progress, launches installation and stops
 * the service, using the tag, apkPath, progress fields and notificationManager kept here.
 */
package com.renravio.vrlauncher.network.update;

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

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.network.download.HttpDownloader;
import com.renravio.vrlauncher.util.Logger;

import java.io.File;

public class UpdateService extends Service {
    final String tag = UpdateService.class.getSimpleName();

    private String apkUrl;
    /**
     * Set only by startDownload and never reset in this class, so only the first non-empty URL in
     * a process starts the service.
     */
    private static boolean started = false;

    /**
     * Message codes shared with DownloadProgressListener and UpdateHandler; they only need to be
     * distinct.
     */
    static final int messageProgress = 1;
    static final int messageComplete = 2;
    static final int messageFailed = 3;

    Handler handler;
    NotificationManager notificationManager;

    int progress;
    /**
     * Highest percentage already shown; because it starts at 0, a 0% report never posts a
     * notification.
     */
    int lastProgress = 0;
    /**
     * Must name the same file that downloadApk writes, LocalPath.ROOT plus ncy.apk, because the
     * installer is pointed at this path.
     */
    String apkPath = LocalPath.ROOT + "/ncy.apk";

    public UpdateService() {
        // Created in the constructor, so the handler is tied to the thread the system builds the
        // service on, and download callbacks are delivered there.
        handler = new UpdateHandler(this);
    }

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
        // A null intent or any failure while starting the download is printed, and the service
        // stops itself rather than run with no download.
        try {
            apkUrl = intent.getStringExtra("apk_url");
            downloadApk();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadApk() {
        // Fetched before the download begins so that showProgressNotification has a manager when
        // the first progress message arrives.
        notificationManager = (NotificationManager) getSystemService(Context
                .NOTIFICATION_SERVICE);
        Logger.logTagged(tag, "download start...");
        HttpDownloader downloader = new HttpDownloader(apkUrl);
        downloader.setListener(new DownloadProgressListener(this));
        File apkFile = new File(apkPath);

        if (apkFile.exists()) {
            apkFile.delete();
        }

        downloader.download(LocalPath.ROOT, "ncy.apk");
    }

    final void showProgressNotification(int progress) {
        Intent intent = new Intent(this, getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Notification notification = new Notification();
        notification.icon = R.drawable.launcher;
        notification.tickerText = "正在下载"; // 这里相当于提醒
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;           // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
        notification.flags |= Notification.FLAG_NO_CLEAR;     // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout
                .layout_update_notification);

        contentView.setTextViewText(R.id.n_title, "升级提示");
        contentView.setTextViewText(R.id.n_text, "当前进度：" + progress + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, progress, false);

        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;// 该通知要启动的Intent

        // Reusing id 0 replaces the previous notification instead of adding one per percent.
        notificationManager.notify(0, notification);
    }

    /**
     * Packs the code and one integer into a fresh Message; arg1 carries the percentage for
     * progress and is 0 for completion.
     */
    final void sendMessage(int what, int arg1) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    /**
     * Ignores empty URLs and every call after the first start.
     */
    public static void startDownload(Context context, String apkUrl) {
        if (!TextUtils.isEmpty(apkUrl) && !started) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.setAction("com.kklink.yuexia.service.versionupdate");
            intent.putExtra("apk_url", apkUrl);
            context.startService(intent);
            started = true;
        }
    }
}
