/*
 * Saves the "frame" string of a com.test.3d_frame broadcast into preferences under "test_3d";
 * broadcasts with any other action are only logged.
 */
package com.renravio.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.PrefsUtil;

public class Test3DBroadcastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("Test3DBroadcastReceive", "onReceive");
        if (intent.getAction().equals("com.test.3d_frame")) {
            Logger.d("Test3DBroadcastReceive", "onReceive 3d");
            // If the extra is absent, getStringExtra returns null, and null is passed to put.
            PrefsUtil.getInstance().put("test_3d", intent.getStringExtra("frame"));
        }

    }
}
