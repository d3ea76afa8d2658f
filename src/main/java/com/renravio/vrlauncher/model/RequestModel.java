/*
 * Fetches a model from up to three sources (a network request, a database task and a local storage
 * task), which execute starts together and which all report to one ModelListener. A network body
 * is parsed into the existing model. Database and local results replace the model with the object
 * they return. Failure codes are -2 for a parse error, -3 for a missing database entry, -4 for a
 * local error and -101 with no network; other network codes pass through unchanged.
 */
package com.renravio.vrlauncher.model;

import com.renravio.vrlauncher.db.DbCallback;
import com.renravio.vrlauncher.db.DbTask;
import com.renravio.vrlauncher.localization.LocalCallback;
import com.renravio.vrlauncher.localization.LocalStorageTask;
import com.renravio.vrlauncher.localization.TaskRunner;
import com.renravio.vrlauncher.network.ApiClient;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.RequestCallback;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NetworkState;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestModel<V extends DataModel> implements DbCallback, LocalCallback, RequestCallback {
    /**
     * Shared by all instances: 5 core threads, up to 10 in total, idle extra threads end after 500
     * ms, and at most 3 tasks wait in the queue. When 10 threads are busy and 3 tasks wait, the
     * oldest waiting task is dropped without notice.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 10, 500, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardOldestPolicy());


    private ApiRequest request;
    private LocalStorageTask localTask;
    DbTask dataSource;
    protected ModelListener<V> listener;
    private V model;
    /**
     * Set once a network response arrives and cleared when a request starts. While it is set,
     * database and local results still update the model and run their hooks, but they do not call
     * onModelSuccessed.
     */
    private boolean suppressCallback = false;

    public RequestModel(V model) {
        this.model = model;
    }

    @Override
    public void onNotFound() {
        dataSource.detach();
        notifyTimeout();
    }

    /**
     * Hook run after a network body is parsed. Because it runs inside the try, an exception thrown
     * here is reported as a parse failure with code -2.
     */
    public void onModelLoaded(V model) {
    }

    @Override
    public void onResult(Object result) {
        dataSource.detach();
        model = (V) result;
        onModelReady(model);
        if (!suppressCallback && listener != null) {
            listener.onModelSuccessed(model);
        }
    }

    public void onModelUpdated(V model) {
    }

    @Override
    public void onLoaded(Object result) {
        localTask.clearListener();
        model = (V) result;
        onModelUpdated(model);
        if (!suppressCallback && listener != null) {
            listener.onModelSuccessed(model);
        }
    }

    /**
     * Hook run with a database result before the listener hears of it.
     */
    public void onModelReady(V model) {
    }

    public void notifyFailed(String errmsg) {
        if (listener != null) {
            listener.onModelFailed(-4, errmsg);
        }
    }

    public void onNetworkError() {
    }

    public void notifyTimeout() {
        if (listener != null) {
            listener.onModelFailed(-3, "");
        }
    }

    protected void startDbTask(DbTask dataSource) {
        this.dataSource = dataSource;
        this.dataSource.attach(this);
        executor.execute(new ModelTask(this));
    }

    protected void startLocalTask(LocalStorageTask task) {
        localTask = task;
        localTask.setListener(this);
        executor.execute(new TaskRunner(localTask));
    }

    @Override
    public void onSuccess(String value) {
        // success is read in finally, so a set listener hears exactly one outcome, and the request
        // callback is cleared either way.
        boolean success = true;
        Logger.logTagged("Model", "onSuccessInNet...");
        suppressCallback = true;
        try {
            if (model != null) {
                model.parseJson(value);
            }
            onModelLoaded(model);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
            Logger.logInfo("Model", e.getMessage());
        } finally {
            if (listener != null) {
                if (success) {
                    listener.onModelSuccessed(model);
                } else {
                    listener.onModelFailed(-2, "json解析异常...");
                }
            }
            request.clearCallback();
        }

    }

    @Override
    public void onError(int errorCode, String errmsg) {
        Logger.logTagged("Model", "onFailInNet errorCode:" + errorCode + "  errmsg:" + errmsg);
        onNetworkError();
        request.clearCallback();
        if (listener != null) {
            listener.onModelFailed(errorCode, errmsg);
        }
    }

    @Override
    public void onError(String errmsg) {
        localTask.clearListener();
        notifyFailed(errmsg);
    }

    public void setListener(ModelListener<V> listener) {
        this.listener = listener;
    }

    public void setRequest(ApiRequest request) {
        this.request = request;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Each source that has been set is started. With none set, nothing runs and the listener is
     * never called.
     */
    public void execute() {
        if (request != null) {
            startRequest(request);
        }
        if (dataSource != null) {
            startDbTask(dataSource);
        }
        if (localTask != null) {
            startLocalTask(localTask);
        }
    }

    protected void startRequest(ApiRequest request) {
        if (request != null) {
            this.suppressCallback = false;
            this.request = request;
            this.request.setCallback(this);
            // Without an active connection, the failure goes at once through onError with -101, on
            // the calling thread.
            if (NetworkState.getInstance().isActiveNetworkConnected()) {
                ApiClient.getInstance().request(request);
            } else {
                onError(-101, "网络异常，请检查你的网络连接");
            }
        }
    }

}
