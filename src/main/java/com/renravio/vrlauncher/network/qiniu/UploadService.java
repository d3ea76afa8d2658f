/*
 * Bound Android service that runs file uploads on a shared, bounded thread pool. Clients bind, get
 * the service through UploadBind and call startUpload. Each call queues a task that builds a
 * BreakPointUpload, registers this service as its listener and uploads the file with its path
 * passed as the first two arguments. The service's own status and progress callbacks have empty
 * bodies.
 */
package com.renravio.vrlauncher.network.qiniu;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class UploadService extends Service implements IUploadListener {
    private UploadBind mBind;
    /**
     * Static, so every instance shares one pool with 3 core threads, up to 5 threads and a queue
     * of 3. Tasks fill 3 threads, then the queue, then threads 4 and 5; with 5 running and 3
     * queued, the ninth task evicts the oldest queued one instead of being rejected.
     */
    private static ThreadPoolExecutor sPoolExecutor = new ThreadPoolExecutor(3, 5, 500,
            TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.DiscardOldestPolicy());


    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBind = new UploadBind();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Handed to clients in onBind; getService returns this service so they can call startUpload
     * directly, which only works for clients in the same process.
     */
    class UploadBind extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    public void startUpload(final String filePath, final Map<String,String> params) {
        sPoolExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BreakPointUpload breakPointUpload = new BreakPointUpload();
                breakPointUpload.creatUploadManager();
                breakPointUpload.addUploadListener(UploadService.this);
                breakPointUpload.uploadFile(filePath, filePath, "", params);
            }
        });
    }

    @Override
    public void uploadStat(String key, boolean ifSuccess, String message, JSONObject jsonObject) {

    }

    @Override
    public void uploadProgress(String key, double percent) {

    }
}
