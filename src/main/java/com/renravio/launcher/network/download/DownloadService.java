/*
 * Background service that keeps at most maxDownloads downloads running. Each start request sets
 * updatePending and makes sure one UpdateThread exists. The thread restores saved downloads once,
 * then repeats passes over the stored download ids until no request arrived during the last pass.
 * Each id is updated if already tracked or else considered for starting, and listeners learn after
 * each row whether anything runs. runningCount, queueFull and listeners are static, shared across
 * the process.
 */
package com.renravio.launcher.network.download;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.util.ArrayMap;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.db.ReadStatusSaver;
import com.renravio.launcher.util.DownloadUtil;
import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadService extends Service implements DownloadManager.ServiceCallback{
    private static final String TAG = DownloadService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) { return null;}

    public static boolean queueFull = false;
    /**
     * Default cap; onCreate replaces it with the download_num preference, which also defaults to
     * 2.
     */
    public static int maxDownloads = 2;
    /**
     * Count of downloads this service has started; changed by insertDownload, updateDownload and
     * removeDownload.
     */
    private static int runningCount = 0;
    public static List<DownloadListener> listeners = new ArrayList<>();

    private boolean updatePending;
    private UpdateThread updateThread;
    private Map<Long, DownloadInfo> downloadInfos = new ArrayMap<>();
    private boolean initialized = false;
    /**
     * The new listener gets the current running state right away instead of waiting for the next
     * change.
     */
    public static void addListener(DownloadListener listener){
        listeners.add(listener);
        listener.onRunningChanged(runningCount > 0);
    }

    public static void removeListener(DownloadListener listener){
        if(listener == null)
            return;
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Registering lets DownloadManager call startSelf and removeDownload on this service.
        DownloadManager.getInstance().addCallback(this);
        maxDownloads = PrefsUtil.getInstance().getInt("download_num",2);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startUpdateThread();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Uses the same monitor the thread checks, so a request arriving mid-pass keeps the thread for
     * one more pass instead of being lost when it exits.
     */
    private  void startUpdateThread(){
        synchronized (this) {
            updatePending = true;

            if (updateThread == null) {
                updateThread = new UpdateThread();
                updateThread.start();
                Logger.log(TAG,"updateFromProvider");
            }
        }
    }

    private void initFromProvider(){
        ReadStatusSaver select = new ReadStatusSaver(null);
        select.restoreDownloads();

    }

    /**
     * Writes the tracked byte count into the manager's copy before DownloadUtil.copyInfo runs on
     * the pair. While the download still runs, or nothing counts as running, it retries
     * runningIfReady below the cap without changing the count; otherwise the slot is freed and the
     * id untracked.
     */
    private void updateDownload(DownloadInfo info){
        DownloadInfo managerInfo = DownloadManager.getInstance().getDownload(info.mId);
        managerInfo.mCurrentBytes = info.mCurrentBytes;
        DownloadUtil.copyInfo(managerInfo,info);
        Logger.log(TAG,"status updateDownload:"+info.mStatus+" title:"+info.mTitle+" curBytes:"+info.mCurrentBytes);

        if (info.isRunning() || runningCount <= 0) {
            Logger.log(TAG,"updateDownload:"+runningCount);
            if (runningCount < DownloadService.maxDownloads && info.runningIfReady()) {
            }
        }else{
            runningCount --;
            downloadInfos.remove(info.mId);
        }
    }

    /**
     * Only statuses 1 and 3 are considered. Example with a cap of 2: at runningCount 1 a ready
     * download is tracked, the count becomes 2 and queueFull turns true.
     */
    private void insertDownload(long id){
        DownloadInfo info = new DownloadInfo();
        info.mId = id;

        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownload(info.mId);

        if (downloadInfo.mStatus == 1 || downloadInfo.mStatus == 3) {

            Logger.log(TAG,"insertDownload:"+runningCount);
            if(runningCount < maxDownloads && downloadInfo.runningIfReady()) {
                downloadInfos.put(downloadInfo.mId, downloadInfo);
                runningCount++;
            }
            if(runningCount < DownloadService.maxDownloads){
                queueFull = false;
            }else{
                queueFull = true;
            }
        }
    }

    public interface DownloadListener{
        void onRunningChanged(boolean isRunning);
    }

    @Override
    public void startSelf() {
        Intent it = new Intent(NcyApp.getContext(), DownloadService.class);
        startService(it);
    }

    /**
     * Only ids this service tracks are handled; restarting the service makes the update thread run
     * another pass that can fill the freed slot.
     */
    @Override
    public void removeDownload(long id) {
        DownloadInfo info = downloadInfos.get(id);
        if(info != null) {
            info.mDeleted = true;
            downloadInfos.remove(id);
            runningCount--;
            for (DownloadListener listener : listeners) {
                listener.onRunningChanged(runningCount > 0);
            }
            Intent it = new Intent(NcyApp.getContext(), DownloadService.class);
            startService(it);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listeners is static, so clearing it drops every registration, including ones made
        // outside the service.
        listeners.clear();
        DownloadManager.getInstance().removeCallback(this);
    }

    private class UpdateThread extends Thread{
        public UpdateThread() {
            super("Download Service");
        }

        @Override
        public void run() {
            Logger.log(TAG,"UpdateThread...");

            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // Restoring runs once per service instance, before the first query.
            if(!initialized){
                initialized = true;

                initFromProvider();
                DownloadManager.getInstance().loadDownloads();
            }

            boolean keepService = true;

            for(; ; ) {
                synchronized (DownloadService.this){
                    // Enforces that only one update thread exists at a time.
                    if(updateThread != this){
                        throw new IllegalStateException(
                                "multiple UpdateThreads in DownloadService");
                    }
                    Logger.log(TAG,"recyle...");
                    // Clears updateThread under the lock before exiting, so the next
                    // startUpdateThread call creates a new thread.
                    if(!updatePending){
                        updateThread = null;
                        return;
                    }
                    updatePending = false;
                }

                ReadStatusSaver querySelection = new ReadStatusSaver(null);
                Cursor cursor = querySelection.queryDownloads();

                if(cursor != null) {
                    try {
                        int idColumn = cursor.getColumnIndexOrThrow("id");
                        // On an empty cursor isAfterLast is already true, so the loop body does
                        // not run.
                        cursor.moveToFirst();
                        while(!cursor.isAfterLast()){
                            long id = cursor.getLong(idColumn);

                            DownloadInfo info = downloadInfos.get(id);
                            if(info != null){
                                updateDownload(info);
                            }else {
                                insertDownload(id);
                            }

                            if (listeners != null) {
                                for (DownloadListener listener : listeners) {
                                    listener.onRunningChanged(runningCount > 0);
                                }
                            }
                            cursor.moveToNext();
                        }
                    }finally {
                        // Closed in finally so an exception on a row still releases the cursor.
                        cursor.close();
                    }
                    keepService = false;
                }
            }
        }
    }
}
