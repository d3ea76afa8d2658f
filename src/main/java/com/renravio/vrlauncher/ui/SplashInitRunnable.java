/*
 * Sets up third-party services at splash time: it tags the statistics SDK with the build channel,
 * then registers for push through MiPush on Xiaomi devices and through PushManager on all others.
 */
package com.renravio.vrlauncher.ui;

import com.baidu.mobstat.StatService;
import com.igexin.sdk.PushManager;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

class SplashInitRunnable implements Runnable{

    final SplashActivity activity;

    SplashInitRunnable(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        String channel = DeviceInfo.getChannel();
        StatService.setAppChannel(activity, channel, true);

        // MiPush registers only in the main process, so on a Xiaomi device outside that process
        // neither push service is set up.
        if (activity.isXiaomiDevice() && activity.isMainProcess()) {
            MiPushClient.registerPush(activity, "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
        }

        // devices other than Xiaomi use the Getui push service
        if (!activity.isXiaomiDevice()) {
            PushManager.getInstance().initialize(activity.getApplicationContext());
        }
    }
}
