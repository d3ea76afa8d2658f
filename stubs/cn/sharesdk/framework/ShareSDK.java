// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves: nothing to set up, shares nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Does nothing in this stub, while ShareSDK's initSDK sets the SDK up for the app.
     */
    public static void initSDK(Context context) {
    }
}
