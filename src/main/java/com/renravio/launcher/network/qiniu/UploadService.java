/*
 * Bound service that runs file uploads on a static pool. Clients bind, get the service from
 * UploadBind and call startUpload, which queues an UploadTask that reports back through this
 * service's listener methods.
 */
package com.renravio.launcher.network.qiniu;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Description: 七牛上传服务
 */
public class UploadService extends Service implements IUploadListener{

    /**
     * Three core threads; extra threads up to five start only once the three-slot queue is full,
     * and beyond that the oldest queued upload is discarded.
     */
    private static ThreadPoolExecutor sPoolExecutor = new ThreadPoolExecutor(3, 5,
            500, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(3),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    private UploadBind mBind;

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    class UploadBind extends Binder{
        public UploadService getService(){
            return UploadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so onBind returns a non-null binder.
        mBind = new UploadBind();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void startUpload(final String filePath, Map<String, String> params){

        sPoolExecutor.execute(new UploadTask(this, filePath, params));

    }

    @Override
    public void uploadStat(String key, boolean isOk, String error, JSONObject response) {
    }

    @Override
    public void uploadProgress(String key, double percent) {

    }
}
