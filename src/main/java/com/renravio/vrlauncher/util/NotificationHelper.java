/*
 * Builds status bar notifications that open an activity when tapped. Both public methods choose an
 * Intent and pass it to notify. notify numbers the notification, wraps the intent in a
 * PendingIntent and posts it through the NotificationManager held by the lazily created single
 * instance.
 */
package com.renravio.vrlauncher.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.AppInfoValue;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.ui.WebActivity;

import org.json.JSONObject;

/**
 * Status bar notifications: the app's own notices and the push messages.
 */
public class NotificationHelper {
    private static NotificationHelper instance;

    private NotificationManager notificationManager;
    /**
     * Incremented before each post, so ids start at 1 and a new notification never replaces an
     * earlier one.
     */
    private int notificationId = 0;

    private NotificationHelper() {
        notificationManager = (NotificationManager) NcyApp.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * A notice of the app, e.g. a finished download; tapping it opens the app.
     */
    public void showNotification(String content) {
        Context context = NcyApp.getAppContext();
        notify(context.getString(R.string.app_name), content, new Intent(context, EntryActivity.class));
    }

    /**
     * A push message; tapping it opens what its type points to, as XiaoMiPushReceiver does:
     * "RES" the app in extra, "URL_EXTRA" the page extra.url, else the app.
     */
    public void showPushNotification(String type, String title, String content, JSONObject extra) {
        Context context = NcyApp.getAppContext();
        Intent intent = new Intent(context, EntryActivity.class);
        // Types match ignoring case; a null type or a null extra falls through to opening the app.
        if ("RES".equalsIgnoreCase(type) && extra != null) {
            AppInfoValue value = new AppInfoValue();
            // The extra is wrapped as the body of a JSON object before parsing, and the parsed
            // body is what goes into the intent.
            value.parseJson("{\"body\":" + extra.toString() + "}");
            intent.putExtra("appinfo", value.appInfoResponse.body);
            intent.putExtra("from", "push");
        } else if ("URL_EXTRA".equalsIgnoreCase(type) && extra != null) {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("web", extra.optString("url"));
        }
        notify(title, content, intent);
    }

    private void notify(String title, String content, Intent intent) {
        Context context = NcyApp.getAppContext();
        int id = ++notificationId;
        // Needed because the activity is started from the application context; setFlags replaces
        // any flags the intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the id as request code keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier notification with the same target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.push)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .getNotification();
        notificationManager.notify(id, notification);
    }
}
