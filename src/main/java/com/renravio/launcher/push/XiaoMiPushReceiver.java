/*
 * Receives callbacks from the Xiaomi push SDK. Most callbacks only record the latest registration
 * ID, alias, topic, accept-time window or message content in instance fields. A successful
 * register result also hands the registration ID to PushDispatcher under "MIPUSH". When a
 * notification is tapped, its content is parsed as JSON, and the "type" field decides whether an
 * app detail screen or a web page opens.
 */
package com.renravio.launcher.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.model.bean.AppInfo;
import com.renravio.launcher.model.bean.AppInfoValue;
import com.renravio.launcher.ui.AppDetailActivity;
import com.renravio.launcher.ui.WebActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPushReceiver extends PushMessageReceiver {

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
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The argument list may be null or have fewer than two entries; missing entries become
        // null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each command's values are recorded only when the result code is zero; any other code
            // leaves the fields as they were.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time takes its first argument as the start of the window and its second
                // as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

}

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // The topic takes precedence; the alias is recorded only when the message has no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (mMessage != null) {
            if (!TextUtils.isEmpty(message.getTopic())) {
                mTopic = message.getTopic();
            } else if (!TextUtils.isEmpty(message.getAlias())) {
                mAlias = message.getAlias();
            }
            try {
                // The content must be a JSON object; malformed text throws a JSONException, which
                // is caught below, so nothing opens.
                JSONObject jsonObject = new JSONObject(mMessage);
                JSONObject extra = jsonObject.optJSONObject("extra");
                // optString returns an empty string when "type" is absent, so such a message
                // matches no branch, and the comparisons ignore case. For RES, a missing extra
                // ends handling here, and the later branches are not tried.
                if (jsonObject.optString("type").equalsIgnoreCase("RES")) {
                    if (extra != null) {
                        AppInfoValue appInfoValue = new AppInfoValue();
                        // Wraps extra under a "body" key for AppInfoValue.parseJson, so an extra
                        // of {"id":7} becomes {"body":{"id":7}}. The parsed AppInfo is then read
                        // back from appInfoResponse.body.
                        appInfoValue.parseJson("{\"body\":" + extra.toString() + "}");
                        AppInfo appInfo = appInfoValue.appInfoResponse.body;
                        Intent intent = new Intent(NcyApp.getAppContext(), AppDetailActivity.class);
                        intent.putExtra("appinfo", appInfo);
                        intent.putExtra("from", "push");
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        NcyApp.getAppContext().startActivity(intent);
                    }
                } else if (extra != null && jsonObject.optString("type").equalsIgnoreCase("URL_EXTRA")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // optString gives an empty string if the extra has no "url".
                    intent.putExtra("web", extra.optString("url"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NcyApp.getAppContext().startActivity(intent);
                } else if (extra != null && jsonObject.optString("type").equalsIgnoreCase("RES_ID")) {
                    // Only the id is filled in; optLong gives 0 when "id" is missing, so the
                    // detail screen then receives id 0.
                    AppInfo appInfo = new AppInfo();
                    appInfo.id = extra.optLong("id");
                    Intent intent = new Intent(NcyApp.getAppContext(), AppDetailActivity.class);
                    intent.putExtra("appinfo", appInfo);
                    intent.putExtra("from", "push");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NcyApp.getAppContext().startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a successful "register" result is acted on here; the second argument is read but
        // not used.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PushDispatcher.getInstance().register(mRegId, "MIPUSH");
            }
        }
    }
}
