// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient), which no registry serves: registers nothing, no network work.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appID, String appKey) {
    }
}
