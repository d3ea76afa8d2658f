/*
 * Receives broadcasts from the Getui push SDK and dispatches on their integer action code.
 * Pass-through payloads are acknowledged to the SDK, decoded to text and handed to
 * PushTokenRegistrar for display. A client id is logged and registered with the server as a GETUI
 * token, and other actions are ignored.
 */
package com.renravio.vrlauncher.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.renravio.vrlauncher.util.Logger;

public class PushReceiver extends BroadcastReceiver {
    private static final String logTag = PushReceiver.class.getSimpleName();

    public static StringBuilder messageLog = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据

                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // smartPush第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid,
                        90001);
                if (payload != null) {
                    // Decodes with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    PushTokenRegistrar.getInstance().handlePushMessage(data);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                // 将CID上传到服务器
                String cid = bundle.getString("clientid");
                Logger.logTagged(logTag, "cid:" + cid);
                // The registrar skips the upload if a token is already stored, whichever push
                // service produced it.
                PushTokenRegistrar.getInstance().registerPushToken(cid,"GETUI");
                break;
            default:
                break;
        }
    }
}
