// Stand-in for Xiaomi push's receiver (com.xiaomi.mipush.sdk.PushMessageReceiver), which no registry serves: it turns
// the broadcast the push service sends into the callback the app overrides, and delivers nothing by itself.
// A command result (extra "message_type" 3: "command", "commandArguments", "resultCode") goes to onCommandResult, and a
// "register" one to onReceiveRegisterResult too; a message ("content", "topic", "alias") goes to
// onNotificationMessageArrived for the action MESSAGE_ARRIVED, else to onNotificationMessageClicked when the service
// showed it ("isNotified"), else to onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * This stub calls the callbacks right here, on the thread running onReceive. Xiaomi's receiver
     * hands the broadcast to its own service, which calls them later.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("message_type", 0) == 3) {
            MiPushCommandMessage result = MiPushCommandMessage.fromBundle(intent.getExtras());
            onCommandResult(context, result);
            if ("register".equals(result.getCommand())) {
                onReceiveRegisterResult(context, result);
            }
            return;
        }
        MiPushMessage message = MiPushMessage.fromBundle(intent.getExtras());
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (intent.getBooleanExtra("isNotified", false)) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
