/*
 * Runs a background pass that scans every download id in the database and keeps at most
 * maxConcurrentDownloads items running (setting download_num, default 2). Each DownloadManager
 * data change sets a pending flag, and one UpdateThread loops while the flag is set. For ids it
 * doesn't track, the thread calls insertDownload; for ids it does track, it calls updateDownload.
 * runningCount and the service's own map track the started items. The static status listeners hear
 * whether any item is running after each row and each removal.
 */
package com.renravio.vrlauncher.network.download;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Process;

import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.PrefsStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service implements DownloadManager.DownloadListener {

    /**
     * Set after each insert attempt; it becomes true once runningCount reaches the limit.
     */
    public static boolean downloadQueueFull;
    public static int maxConcurrentDownloads;
    private static int runningCount;
    public static List<StatusListener> statusListeners;
    private static final String TAG;

    private boolean initialized;
    /**
     * Holds only the items this service has counted in runningCount.
     */
    private Map<Long, DownloadInfo> downloadInfos;

    private boolean updatePending;
    private UpdateThread updateThread;

    static {
        TAG = DownloadService.class.getSimpleName();
        downloadQueueFull = false;
        maxConcurrentDownloads = 2;
        DownloadService.runningCount = 0;
        statusListeners = new CopyOnWriteArrayList();
    }

    public DownloadService() {
        downloadInfos = new HashMap<>();
        initialized = false;
    }

    /**
     * Copies the current byte count from the manager's cached object and merges the two. An item
     * that is still running, or any item when the count isn't positive, is offered a start if a
     * slot is free. A stopped item, such as a paused one, frees its slot and leaves the map.
     */
    private void updateDownload(DownloadInfo info) {
        DownloadInfo infoOld = DownloadManager.getInstance().getInfo(info.mId);
        infoOld.mCurrentBytes = info.mCurrentBytes;
        AppItemBinder.copyDownloadInfo(infoOld, info);

        Logger.logTagged(TAG, "status updateDownload:" + info.mStatus + " title:" + info.mTitle + " curBytes:" + info.mCurrentBytes);

        if (info.isRunning() || runningCount <= 0) {
            Logger.logTagged(TAG, "updateDownload:" + DownloadService.runningCount);
            if (DownloadService.runningCount < DownloadService.maxConcurrentDownloads && info.runningIfReady()) {
            }
        } else {
            --runningCount;
            downloadInfos.remove(info.mId);
        }
    }

    /**
     * The new listener hears the current state straight away.
     */
    public static void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
        listener.onStatusChanged(runningCount > 0);
    }

    /**
     * Expects the id to be in the manager's map, which loadFromDatabase fills on the first pass.
     * Only items with status 1 or 3 are considered, and only when a slot is free; if
     * runningIfReady succeeds, the item is counted and tracked. With a limit of 2 and one item
     * running, a second start makes runningCount 2 and sets downloadQueueFull.
     */
    private void insertDownload(long id) {
        DownloadInfo newDownloadInfo = new DownloadInfo();
        newDownloadInfo.mId = id;

        DownloadInfo info = DownloadManager.getInstance().getInfo(id);

        if (info.mStatus != 1 && info.mStatus != 3) {
            return;
        }
        Logger.logTagged(TAG, "insertDownload:" + runningCount);
        if (runningCount < maxConcurrentDownloads) {
            newDownloadInfo = info;
            if (newDownloadInfo.runningIfReady()) {
                downloadInfos.put(newDownloadInfo.mId, newDownloadInfo);
                ++runningCount;
            }
        }

        if (runningCount < maxConcurrentDownloads) {
            downloadQueueFull = false;
        } else {
            downloadQueueFull = true;
        }
    }

    public static void removeStatusListener(StatusListener listener) {
        if (listener == null || !statusListeners.contains(listener)) {
            return;
        }
        statusListeners.remove(listener);
    }

    /**
     * Coalesces notifications: the flag asks for one more pass, and a new thread starts only if
     * none is running.
     */
    private void startUpdateThread() {
        synchronized (this) {
            updatePending = true;
            if (updateThread == null) {
                updateThread = new UpdateThread();
                updateThread.start();
                Logger.logTagged(TAG, "updateFromProvider");
            }
        }
    }

    private void syncFromDatabase() {
        new DownloadDao(null).trimOldRecords();
    }

    @Override
    public void onDataChanged() {
        startUpdateThread();
    }

    /**
     * Acts only for an item this service started. It marks the item deleted, frees its slot,
     * reports the state and schedules a pass so another item can take the slot.
     */
    @Override
    public void onDownloadRemoved(long id) {
        DownloadInfo info = downloadInfos.get(id);
        if (info != null) {
            info.mDeleted = true;
            downloadInfos.remove(id);
            --runningCount;
            for (Iterator<StatusListener> iterator = statusListeners.iterator(); iterator.hasNext(); ) {
                iterator.next().onStatusChanged(runningCount > 0) ;
            }
            startUpdateThread();
        }
    }


    /**
     * Returns null, so the service can't be bound; it is only started.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        DownloadManager.getInstance().addDownloadListener(this);
        // Read on each creation, so a changed setting takes effect the next time the service is
        // created.
        maxConcurrentDownloads = PrefsStore.getInstance().getInt("download_num", 2);
    }

    public void onDestroy() {
        super.onDestroy();
        statusListeners.clear();
        DownloadManager.getInstance().removeDownloadListener(this);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        startUpdateThread();
        return super.onStartCommand(intent, flags, startId);
    }


    private class UpdateThread extends Thread {
        public UpdateThread() {
            super("Download Service");
        }

        public void run() {

            Logger.logTagged(TAG, "UpdateThread...");
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // The first pass trims old rows and loads the manager's map before any scan needs it.
            if (!initialized) {
                initialized = true;
                syncFromDatabase();
                DownloadManager.getInstance().loadFromDatabase();
            }

            while (true) {
                synchronized (DownloadService.this) {
                    if (updateThread != this) {
                        throw new IllegalStateException("multiple UpdateThreads in DownloadService");
                    }
                    Logger.logTagged(TAG, "recyle...");
                    // Clearing updateThread under the same lock that startUpdateThread uses means
                    // a concurrent request either sets the flag before this check or finds no
                    // thread and starts one, so no request is lost.
                    if (!updatePending) {
                        updateThread = null;
                        return;
                    }
                    updatePending = false;
                }

                // Each pass walks every stored id in cursor order.
                Cursor cursor = new DownloadDao(null).queryCursor();

                if (cursor != null) {
                    try {
                        int columnId = cursor.getColumnIndexOrThrow("id");
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            long id = cursor.getLong(columnId);

                            DownloadInfo info = downloadInfos.get(id);
                            if (info != null) {
                                updateDownload(info);
                            } else {
                                insertDownload(id);
                            }
                            if (statusListeners != null) {
                                for (Iterator<StatusListener> iterator = statusListeners.iterator(); iterator.hasNext(); ) {
                                    iterator.next().onStatusChanged(runningCount > 0);
                                }
                            }
                            cursor.moveToNext();
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }
    }


    public interface StatusListener {
        void onStatusChanged(boolean running);
    }
}
