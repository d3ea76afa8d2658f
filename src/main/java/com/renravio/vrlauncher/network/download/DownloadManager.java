/*
 * Keeps the process-wide registry of downloads: an id-keyed map mirrored to the DownloadDao table,
 * plus static video and game counters that the add, load and delete paths adjust by item type.
 * Each status change (resume, pause, start, completion, install state) updates the object,
 * persists it and merges it into the map through cacheInfo. Listeners are then notified. Download
 * listeners such as DownloadService react to onDataChanged by rescanning. Progress listeners
 * receive byte counts. Change listeners fire when an item reaches status 4 or 5, or when a
 * finished item is removed. File deletion and install-state updates run on their own threads.
 */
package com.renravio.vrlauncher.network.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.example.com.tachen.kyo.UnityTaskManage;
import com.pelvevik.TEST.FloatWindow;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.db.DownloadDao;
import com.renravio.vrlauncher.model.bean.AppInfo;
import com.renravio.vrlauncher.stats.AppRequests;
import com.renravio.vrlauncher.util.AppItemBinder;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NotificationHelper;
import com.renravio.vrlauncher.util.PrefsStore;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadManager {

    static final String TAG = DownloadManager.class.getSimpleName();

    /**
     * Created lazily by getInstance; that method is synchronized, so only one instance is ever
     * built.
     */
    private static DownloadManager instance;

    public static int videoCount = 0;
    public static int gameCount = 0;


    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is iterating
     * them.
     */
    private List<DownloadListener> downloadListeners;
    private List<ProgressListener> progressListeners;
    List<ChangeListener> changeListeners;


    /**
     * A concurrent map because it is read and written from the service's update thread, the
     * background tasks and ordinary callers; InstalledStatusTask also reaches it directly.
     */
    Map<Long, DownloadInfo> downloadInfos;

    private DownloadManager() {
        downloadInfos = new ConcurrentHashMap<>();
        downloadListeners = new CopyOnWriteArrayList<>();
        progressListeners = new CopyOnWriteArrayList<>();
        changeListeners = new CopyOnWriteArrayList<>();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void notifyDownloadRemoved(long id) {
        for (DownloadListener listener : downloadListeners) {
            listener.onDownloadRemoved(id);
        }
    }

    final void notifyDataChanged() {
        for (DownloadListener listener : downloadListeners) {
            listener.onDataChanged();
        }
    }

    /**
     * Keeps the first object cached for an id as the one shared through the map. A later object
     * with the same id is merged with it through copyDownloadInfo instead of replacing it.
     */
    final void cacheInfo(DownloadInfo info) {
        DownloadInfo downloadInfo = downloadInfos.get(info.mId);
        if (downloadInfo == null) {
            downloadInfos.put(info.mId, info);
        } else {
            AppItemBinder.copyDownloadInfo(info, downloadInfo);
        }


        // Reaching status 4 or 5 changes the set of finished items, so change listeners are told.
        if (info.mStatus == 5 || info.mStatus == 4) {
            for (ChangeListener listener : changeListeners) {
                listener.onChanged();
            }
        }
    }

    public DownloadInfo getInfo(long id) {
        return downloadInfos.get(id);
    }

    /**
     * Returns the cached entry when there is one, refreshing its score (persisted only when it
     * differs) and filling appFiles only if the list is still empty. Otherwise it builds a new
     * status-0 entry that isn't put in the map; the entry enters the map only when passed to a
     * method that calls cacheInfo, such as resume.
     */
    public DownloadInfo fromAppInfo(AppInfo appInfo) {
        DownloadInfo temp = downloadInfos.get(appInfo.id);
        if (temp == null) {
            temp = new DownloadInfo();
            temp.mId = appInfo.id;
            temp.mStatus = 0;
            temp.mCurrentBytes = 0;
            temp.mTotalBytes = appInfo.apkSize;

            temp.mApkUrl = appInfo.url;
            temp.mIconUrl = appInfo.iconAccess;
            temp.mTitle = appInfo.mainTitle;
            temp.mScore = appInfo.score;
            temp.mBrief = appInfo.shortDesc;
            temp.mDownloadCnt = appInfo.downloadCnt;
            temp.mApkType = appInfo.type;
            temp.mPkgName = appInfo.pkg;
            temp.mEtag = null;


            if (appInfo.validTags != null) {
                temp.mTags.addAll(appInfo.validTags);
            }

            if (appInfo.appFiles != null) {
                temp.appFiles.addAll(appInfo.appFiles);
            }
            // Requires appInfo.previewsAccess to have at least one element; the first one becomes
            // the launcher icon.
            temp.mLauncherIconUrl = appInfo.previewsAccess.get(0);
        } else {
            if (temp.mScore != appInfo.score) {
                temp.mScore = appInfo.score;
                new DownloadDao(temp).update();
            }
            if (appInfo.appFiles != null && temp.appFiles.size() == 0) {
                temp.appFiles.addAll(appInfo.appFiles);
            }
        }

        return temp;
    }

    /**
     * A paused item (status 2) goes back to status 1 with an update. Any other status is treated
     * as a new record: the type counter grows, mCompareTime takes the current time and a row is
     * inserted. notifyDataChanged then wakes DownloadService so it can try to start the item.
     */
    public void resume(DownloadInfo downloadInfo) {
        if (downloadInfo.mStatus == 2) {
            downloadInfo.mStatus = 1;
            new DownloadDao(downloadInfo).update();
        } else {
            if ("VIDEO".equalsIgnoreCase(downloadInfo.mApkType)) {
                videoCount++;
            } else {
                gameCount++;
            }
            downloadInfo.mStatus = 1;
            downloadInfo.mCompareTime = System.currentTimeMillis();

            new DownloadDao(downloadInfo).insert();
        }

        cacheInfo(downloadInfo);
        notifyDataChanged();
    }

    /**
     * Videos open in the 3D player from the downloaded file; anything else launches the installed
     * package with a from=ncy extra. Any exception, including a null launch intent for a package
     * that isn't installed, is printed, and the item is then not marked read.
     */
    public void openDownloaded(DownloadInfo downloadInfo, Activity activity) {
        try {
            if (downloadInfo.mApkType.equalsIgnoreCase("VIDEO")) {
                DownloadSettings.getInstance().setVideoPlaying(true);
                UnityTaskManage.OpenVideo3D(activity, AppItemBinder.getDownloadPath(downloadInfo));
            } else {
                FloatWindow.showFolatWindow(activity);
                Intent intent = NcyApp.getAppContext().getPackageManager().getLaunchIntentForPackage(downloadInfo.mPkgName);
                intent.putExtra("from", "ncy");
                NcyApp.getAppContext().startActivity(intent);
            }
            markRead(downloadInfo);
            activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            return;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void addDownloadListener(DownloadListener downloadListener) {
        downloadListeners.add(downloadListener);
    }

    public void addProgressListener(ProgressListener progressListener) {
        progressListeners.add(progressListener);
    }

    public void addChangeListener(ChangeListener changeListener) {
        changeListeners.add(changeListener);
    }

    /**
     * Does nothing when the file is absent; otherwise the deletion runs on a new thread.
     */
    public void deleteApkFile(String filePath) {
        File apkFile = new File(filePath);
        if (apkFile.exists()) {
            new Thread(new DeleteApkTask(this, apkFile)).start();
        }
    }

    public void updateInstalledStatus(String pkgname, boolean isInstalled) {
        new Thread(new InstalledStatusTask(this, pkgname, isInstalled)).start();
    }

    /**
     * Counts finished items (status 5) that have not been opened; for example, three finished
     * items with one already read give 2.
     */
    public int countUnread() {
        int count = 0;
        for (DownloadInfo info : downloadInfos.values()) {
            if (info.mStatus == 5 && !info.mHasRead) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Status 2 takes the item out of the running set, and the notification lets DownloadService
     * free its slot on the next pass.
     */
    public void pause(DownloadInfo info) {
        info.mStatus = 2;

        new DownloadDao(info).update();
        cacheInfo(info);
        notifyDataChanged();
    }

    public void removeDownloadListener(DownloadListener downloadListener) {
        downloadListeners.remove(downloadListener);
    }

    public void removeProgressListener(ProgressListener progressListener) {
        progressListeners.remove(progressListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        changeListeners.remove(changeListener);
    }

    /**
     * Fills the map from every stored row, then reconciles finished games with the device. If the
     * game is installed, the leftover package file is deleted but the row stays. If it isn't
     * installed but the file still exists, the status drops to 4 so it can be installed. If
     * neither holds, the row is removed. Finished videos whose file is missing are removed;
     * unfinished ones are kept.
     */
    public void loadFromDatabase() {
        List<DownloadInfo> list = new DownloadDao(null).queryAll();
        if (list != null) {
            for (DownloadInfo info : list) {
                downloadInfos.put(info.mId, info);
                if ("VIDEO".equalsIgnoreCase(info.mApkType)) {
                    videoCount++;
                } else {
                    gameCount++;
                }

                Logger.logTagged(TAG, "initDataFromDatebase:" + info.mTitle + " size:" + info.appFiles.size());

                if (info.mStatus == 5 && "GAME".equalsIgnoreCase(info.mApkType)) {
                    if (DeviceInfo.isPackageInstalled(info.mPkgName)) {
                        deleteApkFile(AppItemBinder.getDownloadPath(info));
                    } else if (new File(AppItemBinder.getDownloadPath(info)).exists()) {
                        info.mStatus = 4;
                        new DownloadDao(info).update();
                    } else {
                        removeFromDatabase(info);
                    }
                } else if (info.mApkType.equalsIgnoreCase("VIDEO") && !new File(AppItemBinder.getDownloadPath(info)).exists()) {
                    if (info.mStatus == 5) {
                        removeFromDatabase(info);
                    }
                }
            }
        }
    }

    /**
     * Called by AddressCallback once the real address is known. It doesn't notify download
     * listeners, so it triggers no new service pass.
     */
    public void startDownload(DownloadInfo info) {
        info.mStatus = 3;
        new DownloadDao(info).update();

        cacheInfo(info);
    }

    public Map<Long, DownloadInfo> getDownloads() {
        return downloadInfos;
    }

    public void installApk(DownloadInfo info) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(AppItemBinder.getDownloadPath(info))), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NcyApp.getAppContext().startActivity(intent);
    }

    public void uninstallApp(DownloadInfo info) {
        Uri uri = Uri.parse("package:" + info.mPkgName);
        Intent intent = new Intent("android.intent.action.DELETE", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NcyApp.getAppContext().startActivity(intent);
        return;
    }

    /**
     * Unlike removeFromDatabase, this also tells download listeners (freeing the service's slot),
     * fires the change listeners for a finished item and deletes the local file.
     */
    public void deleteDownload(DownloadInfo info) {
        if ("VIDEO".equalsIgnoreCase(info.mApkType)) {
            videoCount--;
        } else {
            gameCount--;
        }

        downloadInfos.remove(info.mId);
        new DownloadDao(info).delete();

        notifyDownloadRemoved(info.mId);
        if (info.mStatus == 5) {
            for (ChangeListener listener : changeListeners) {
                listener.onChanged();
            }
        }

        deleteApkFile(AppItemBinder.getDownloadPath(info));
    }

    public void removeFromDatabase(DownloadInfo info) {
        if ("VIDEO".equalsIgnoreCase(info.mApkType)) {
            videoCount--;
        } else {
            gameCount--;
        }

        downloadInfos.remove(info.mId);
        new DownloadDao(info).delete();
        return;
    }

    public void persistAndNotify(DownloadInfo info) {
        new DownloadDao(info).update();
        cacheInfo(info);
        notifyDataChanged();
    }

    /**
     * Records an item as already finished by inserting a new row. An mCompareTime of 0 sorts it
     * after every item with a positive time.
     */
    public void markDownloaded(DownloadInfo info) {
        if ("VIDEO".equalsIgnoreCase(info.mApkType)) {
            videoCount++;
        } else {
            gameCount++;
        }

        info.mStatus = 5;
        info.mCurrentBytes = info.mTotalBytes;
        info.mCompareTime = 0L;
        new DownloadDao(info).insert();

        cacheInfo(info);
    }

    /**
     * The id must be cached, because the cached object is updated as well as the given one, which
     * may be a separate copy.
     */
    public void markRead(DownloadInfo info) {
        DownloadInfo downloadInfo = getInfo(info.mId);
        downloadInfo.mHasRead = true;
        info.mHasRead = true;

        new DownloadDao(info).markRead();
    }

    /**
     * Videos become status 5 and raise a notification when the push setting (on by default) is
     * enabled. Other types become status 4 and launch the installer unless installs are
     * suppressed. The log line reads from the map, so the id must be cached.
     */
    public void onDownloadComplete(DownloadInfo downloadInfo) {
        downloadInfo.mCompareTime = System.currentTimeMillis();

        if (downloadInfo.mApkType.equalsIgnoreCase("VIDEO")) {
            downloadInfo.mStatus = 5;

            new DownloadDao(downloadInfo).update();
            cacheInfo(downloadInfo);

            boolean isPushOn = PrefsStore.getInstance().getBoolean("push_on", true);
            if (isPushOn) {
                NotificationHelper.getInstance().showNotification(downloadInfo.mTitle + " 已下载完成，快去穿越吧~");
            }
        } else {
            downloadInfo.mStatus = 4;

            new DownloadDao(downloadInfo).update();
            cacheInfo(downloadInfo);
            if (!DownloadSettings.getInstance().isInstallSuppressed()) {
                installApk(downloadInfo);
            }
        }

        Logger.logTagged(TAG, "finish status:" + downloadInfos.get(downloadInfo.mId).mStatus);

        notifyDataChanged();
        notifyProgress(downloadInfo);

        AppRequests.reportDownloadOver(downloadInfo.mId);

    }

    /**
     * Copies the byte counts onto the cached object so that every holder of it sees them; nothing
     * happens when the id isn't cached.
     */
    public void notifyProgress(DownloadInfo info) {
        DownloadInfo downloadInfo = getInfo(info.mId);
        if (downloadInfo != null) {
            downloadInfo.mCurrentBytes = info.mCurrentBytes;
            downloadInfo.mTotalBytes = info.mTotalBytes;

            for (ProgressListener listener : progressListeners) {
                listener.onProgressChanged(downloadInfo.mId, downloadInfo.mCurrentBytes, downloadInfo.mTotalBytes);
            }
        }
    }

    /**
     * Hands the post-download work to DownloadFinishTask on a new thread.
     */
    public void runInBackground(DownloadInfo downloadInfo) {
        new Thread(new DownloadFinishTask(this, downloadInfo)).start();
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface DownloadListener {
        void onDataChanged();

        void onDownloadRemoved(long id);
    }

    public interface ProgressListener {
        void onProgressChanged(long id, int progress, int total);
    }

}
