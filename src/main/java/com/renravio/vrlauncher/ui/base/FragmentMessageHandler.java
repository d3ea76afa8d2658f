/*
 * Routes messages from BaseFragment's uiHandler to the fragment's typed hook for what 1, 2 or 3,
 * then always passes them to onHandleMessage.
 */
package com.renravio.vrlauncher.ui.base;

import android.os.Handler;
import android.os.Message;

/**
 * 把Handler消息分发给BaseFragment的各个回调
 */
class FragmentMessageHandler implements Handler.Callback {

    final BaseFragment fragment;

    FragmentMessageHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                fragment.onObjectMessage(msg.arg1, msg.obj);
                break;
            case 3:
                fragment.onIntMessage(msg.arg1, msg.arg2);
                break;
            case 2:
                // Unlike the activity version, code 2 reaches only onTextMessage. obj must be a
                // String or null.
                fragment.onTextMessage(msg.arg1, msg.arg2, (String) msg.obj);
                break;
        }

        fragment.onHandleMessage(msg);

        // Returning false lets the Handler's own handleMessage run afterwards.
        return false;
    }
}
