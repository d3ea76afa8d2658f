/*
 * Handles broadcasts from the Getui push SDK, which are told apart by an integer "action" in the
 * extras. A payload message is acknowledged to the SDK, and its bytes are passed as text to
 * PushDispatcher. A client ID message registers that ID with PushDispatcher under the channel name
 * "GETUI". Other action codes are ignored.
 */
package com.renravio.launcher.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.renravio.launcher.util.Logger;

public class PushReceiver extends BroadcastReceiver {
    public static StringBuilder messageLog = new StringBuilder();
    private static final String TAG = PushReceiver.class.getSimpleName();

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
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    // The bytes are decoded with the platform's default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    PushDispatcher.getInstance().dispatchMessage(data);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Logger.d(TAG, "cid:" + cid);
                PushDispatcher.getInstance().register(cid, "GETUI");

                break;

            default:
                break;
        }
    }
}
