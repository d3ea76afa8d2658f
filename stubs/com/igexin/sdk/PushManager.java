// Stand-in for Getui push (com.igexin.sdk.PushManager), which no registry serves: starts no push service, no network work.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    /**
     * Always false in this stub, while Getui's call returns whether the feedback was sent.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
