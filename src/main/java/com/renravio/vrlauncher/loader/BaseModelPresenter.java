/*
 * Connects a RequestModel to an Android Handler: load() starts the model unless a load is already
 * running, and the model's success or failure callbacks clear the loading flag and post a message
 * carrying the request id. After release() the presenter is detached, and late callbacks post
 * nothing.
 */
package com.renravio.vrlauncher.loader;

import android.os.Handler;
import android.os.Message;

import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.model.ModelListener;
import com.renravio.vrlauncher.model.RequestModel;

/**
 * 模型展现层，记录数据是否正在读取中
 */
public class BaseModelPresenter<V extends DataModel> implements
        ModelListener<V> {

    private RequestModel model;

    //数据是否正在读取中
    private volatile boolean loading = false;

    protected Handler handler;
    /**
     * Copied into arg1 of every posted message, so one Handler can tell several presenters apart.
     */
    protected int requestId;

    public BaseModelPresenter(Handler handler, int requestId, RequestModel model) {
        this.handler = handler;
        this.requestId = requestId;
        this.model = model;
        // Registers as the listener at once, so callbacks can arrive as soon as the model runs.
        model.setListener(this);
    }


    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }


    public void load() {
        // A second load() while one is in flight is ignored; only onModelFailed or
        // onModelSuccessed clears the flag.
        if (loading) {
            return;
        } else {
            setLoading(true);
            model.execute();
        }
    }

    public void release() {
        // model and handler are nulled after the listener is cleared, so load() must not be called
        // after release.
        model.clearListener();
        handler = null;
        model = null;
    }

    @Override
    public void onModelFailed(int errorcode, String message) {
        setLoading(false);
        if (handler == null) {
            if (model != null) {
                model.clearListener();
            }
        } else {
            // Failure message: what=2, obj is the error text, arg1 the request id and arg2 the
            // error code.
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = message;
            msg.arg1 = requestId;
            msg.arg2 = errorcode;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onModelSuccessed(DataModel data) {
        setLoading(false);
        if (handler == null) {
            if (model != null) {
                model.clearListener();
            }
        } else {
            // Success message: what=1, obj is the DataModel and arg1 the request id.
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = data;
            msg.arg1 = requestId;
            handler.sendMessage(msg);
        }
    }


}
