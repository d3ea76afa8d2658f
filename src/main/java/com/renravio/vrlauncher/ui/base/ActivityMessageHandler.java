/*
 * Routes each message from BaseActivity's uiHandler to a typed hook on the activity according to
 * its what code, then always passes it to onHandleMessage.
 */
package com.renravio.vrlauncher.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 把Handler消息分发给BaseActivity的各个回调
 */
class ActivityMessageHandler implements Handler.Callback {

    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                activity.onObjectMessage(msg.arg1, msg.obj);
                break;
            case 3:
                activity.onIntMessage(msg.arg1, msg.arg2);
                break;
            case 2:
                // For code 2, obj must be a String or null, or the cast fails. Both string hooks
                // receive it, and the default onTextMessage shows it as a toast.
                activity.onStringMessage(msg.arg1, (String) msg.obj);
                activity.onTextMessage(msg.arg1, msg.arg2, (String) msg.obj);
                break;
        }

        activity.onHandleMessage(msg);

        return false;
    }
}
