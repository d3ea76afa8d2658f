/*
 * Routes Handler messages to the entry activity: code 1 passes arg1 and obj on, code 2 passes
 * arg1, arg2 and obj as text, and other codes are ignored.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Message;

class EntryMessageHandler implements Handler.Callback {

    final EntryActivity activity;

    EntryMessageHandler(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.onObjectMessage(msg.arg1, msg.obj);
                break;
            case 2:
                // obj must be a String or null here, or the cast throws ClassCastException.
                activity.onTextMessage(msg.arg1, msg.arg2, (String) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
