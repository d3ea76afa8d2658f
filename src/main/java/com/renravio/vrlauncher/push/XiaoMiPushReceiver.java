/*
 * Receives Xiaomi push SDK callbacks. It opens app screens when a notification is tapped, records
 * command results and forwards a successful registration id to PushTokenRegistrar as a MIPUSH
 * token. A tapped message is JSON whose type picks the target: RES opens an app's details and
 * URL_EXTRA opens a web page. The other callbacks only copy content, topic, alias, registration id
 * and accept times into instance fields, which nothing in this class reads.
 */
package com.renravio.vrlauncher.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.model.bean.AppInfoValue;
import com.renravio.vrlauncher.ui.AppDetailActivity;
import com.renravio.vrlauncher.ui.EntryActivity;
import com.renravio.vrlauncher.ui.WebActivity;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPushReceiver extends PushMessageReceiver {
    /**
     * Per-receiver copies of the latest message, command results and routing data; each callback
     * overwrites only the fields it has values for.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();

        // Without content there is nothing to route, so the tap does nothing.
        if (mMessage == null) return;

        // A message records its topic or, only when it has none, its alias.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }

        try {
            JSONObject jsonObject = new JSONObject(mMessage);
            JSONObject extra = jsonObject.optJSONObject("extra");
            // Type matching ignores case, so res and RES both match; optString gives an empty
            // string for a missing type, so no null check is needed.
            if (jsonObject.optString("type").equalsIgnoreCase("RES")) {
                if (extra != null) {
                    AppInfoValue value = new AppInfoValue();
                    // The extra is wrapped as the value of a body field before parsing, and
                    // appInfoResponse.body is then read back; for example extra {"id":5} is parsed
                    // as {"body":{"id":5}}.
                    value.parseJson("{\"body\":" + extra.toString() + "}");
                    AppInfo appInfo = value.appInfoResponse.body;
                    // In the background the tap goes through EntryActivity; in the foreground it
                    // opens AppDetailActivity directly. Both receive the parsed AppInfo and from
                    // set to push.
                    if (!DeviceInfo.isAppInForeground()) {
                        Intent intent = new Intent(NcyApp.getAppContext(), EntryActivity.class);
                        intent.putExtra("appinfo", appInfo);
                        intent.putExtra("from", "push");
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NcyApp.getAppContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(NcyApp.getAppContext(),
                                AppDetailActivity.class);
                        intent.putExtra("appinfo", appInfo);
                        intent.putExtra("from", "push");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NcyApp.getAppContext().startActivity(intent);
                    }
                }
            } else if (jsonObject.optString("type").equalsIgnoreCase("URL_EXTRA") && extra != null) {

                Intent intent = new Intent(context, WebActivity.class);
                // A missing url field passes an empty string, not null.
                intent.putExtra("web", extra.optString("url"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NcyApp.getAppContext().startActivity(intent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Missing or short argument lists give null instead of throwing, so cmdArg2 is null for
        // commands that carry one argument.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
                : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
                : null);
        // Each command updates its field only when the result code is 0, so failures keep the
        // previous value. Unset commands store their argument too, so a field holds the last alias
        // or topic touched, not the current subscription.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                // Accept-time carries two arguments, stored as the start and end times.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0)
                : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1)
                : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
                // The registrar uploads this id only if no push token is stored yet.
                PushTokenRegistrar.getInstance().registerPushToken(mRegId,"MIPUSH");
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Pass-through content is stored but is not parsed or shown here.
        mMessage = miPushMessage.getContent();

        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }

    }
}
