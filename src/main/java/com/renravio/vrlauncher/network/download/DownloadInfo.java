/*
 * Holds one downloadable item's metadata and progress, and decides whether it may start.
 * runningIfReady checks the Wi-Fi-only setting, the network, free storage and the status, then
 * asks the server for the real download address; the AddressCallback reply queues a DownloadWorker
 * on the shared five-thread pool. Across the package, the status values are 0 for a new item, 1
 * for resumed, 2 for paused, 3 for started, 4 for a downloaded package that isn't installed and 5
 * for finished. Ordering puts larger mCompareTime values first.
 */
package com.renravio.vrlauncher.network.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renravio.vrlauncher.model.RequestModel;
import com.renravio.vrlauncher.model.bean.AddressValue;
import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.model.bean.VideoFile;
import com.renravio.vrlauncher.network.ApiRequest;
import com.renravio.vrlauncher.network.UrlConfig;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.NetworkState;
import com.renravio.vrlauncher.util.PrefsStore;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadInfo implements Comparable<DownloadInfo> {

    /**
     * Shared by every download: five fixed threads with an unbounded queue, so extra workers wait
     * in line rather than being refused while the pool runs.
     */
    static ThreadPoolExecutor sPoolExecutor;

    static {
        sPoolExecutor = new ThreadPoolExecutor(
                5,
                5,
                500L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue(),
                new ThreadPoolExecutor.DiscardOldestPolicy()
        );
    }

    public String mAddress;
    public String mApkType;
    public String mApkUrl;
    public List<VideoFile> appFiles;
    public String mBrief;
    public int mCurrentBytes;
    public int mDownloadCnt;
    public String mEtag;
    public String mIconUrl;
    public long mId;
    public String mLauncherIconUrl;
    public String mPkgName;
    public int mScore;
    public String mTitle;
    public int mTotalBytes;
    public List<Tag> mTags;
    /**
     * Volatile because AddressCallback clears it on another thread. It is true while an address
     * request is outstanding, which stops isReadyToRunning from allowing a second request.
     */
    public volatile boolean mHasActiveThread;
    public boolean mIsCanDownloadIn3G;
    public boolean mIsDownloadFromLauncher;
    public int mStatus;
    public long mInstalledPkgSize;

    public boolean mDeleted;
    public boolean mHasRead;
    public long mCompareTime;
    public long mLastInstalled;



    public DownloadInfo() {
        mStatus = 0;
        mCompareTime = 0;
        mTags = new ArrayList();
        mHasRead = false;
        mDeleted = false;
        mInstalledPkgSize = 0;
        appFiles = new ArrayList();
        mIsDownloadFromLauncher = false;
        mIsCanDownloadIn3G = false;
        mHasActiveThread = false;
    }

    private void getAddress(DownloadInfo downloadInfo) {

        Logger.logTagged("DownloadInfo", "getAddress title" + downloadInfo.mTitle);

        mHasActiveThread = true;
        final RequestModel<AddressValue> model = new RequestModel(new AddressValue());
        final ApiRequest request = new ApiRequest(UrlConfig.qiniuProcessUrl);
        request.setGet();

        // The key parameter carries mApkUrl. With an empty URL nothing is sent, but runningIfReady
        // has already rejected that case.
        final HashMap params = new HashMap();
        if (!TextUtils.isEmpty(downloadInfo.mApkUrl)) {
            params.put("key", downloadInfo.mApkUrl);
            request.setParams(params);
            model.setRequest(request);
            model.setListener(new AddressCallback(this));
            model.execute();
        }
    }

    private boolean isReadyToRunning() {
        boolean isReady = false;
        if (!mHasActiveThread) {
            // The Wi-Fi-only setting defaults to on, and an item flagged mIsCanDownloadIn3G
            // bypasses it. Items started from the launcher get the message through Unity; others
            // get a toast posted to the main thread.
            if (PrefsStore.getInstance().getBoolean("download_only_in_wifi", true) && !mIsCanDownloadIn3G && !NetworkState.getInstance().isWifiConnected()) {

                if (mIsDownloadFromLauncher) {
                    UnityPlayer.UnitySendMessage("KOFMain ", "OpenAndroidToast ", "只在wifi下下载，请到设置中更改下载设置");
                    return isReady;
                }
                new Handler(Looper.getMainLooper()).post(new WifiToastTask(this));
                return isReady;
            }
            // With no active connection the check fails; only items started from the launcher get
            // a message here.
            if (!NetworkState.getInstance().isActiveNetworkConnected()) {
                if (mIsDownloadFromLauncher) {
                    UnityPlayer.UnitySendMessage("KOFMain ", "OpenAndroidToast ", "网络未连接，请检查网络");
                    return isReady;
                }
            } else {
                // Fails when external storage has fewer free bytes than the item's full size,
                // whatever has already been downloaded; for example, 50 MB free for an 80 MB item
                // blocks the start.
                if (Environment.getExternalStorageDirectory().getFreeSpace() < mTotalBytes) {
                    return isReady;
                }
                // Mobile data only triggers a warning; it does not block the start.
                if (NetworkState.getInstance().isMobileConnected()) {
                    if (mIsDownloadFromLauncher) {
                        UnityPlayer.UnitySendMessage("KOFMain ", "OpenAndroidToast ", "现在是移动网络，移动运营公司会收取流量资费");
                    } else {
                        new Handler(Looper.getMainLooper()).post(new MobileDataToastTask(this));
                    }
                }
                // Final gate: only items with status 1 or 3 may run.
                isReady = isRunning();
            }
        }
        return isReady;
    }

    /**
     * Sorts by mCompareTime in descending order. If this item has 100 and the other has 200, the
     * method returns 1, so the newer item sorts first. Equal ids give 0, and different ids never
     * compare equal, even when their times match.
     */
    public int compareTo(DownloadInfo downloadInfo) {
        if (mId == downloadInfo.mId) {
            return 0;
        }

        if (mCompareTime <= downloadInfo.mCompareTime) {
            return 1;
        } else {
            return -1;
        }
    }

    public boolean isRunning() {
        return mStatus == 3 || mStatus == 1;
    }

    /**
     * Synchronized so that two callers can't both pass the readiness check and send two address
     * requests for the same item.
     */
    public synchronized boolean runningIfReady() {
        if (!isReadyToRunning() || TextUtils.isEmpty(mApkUrl)) {
            return false;
        }
        getAddress(this);
        return true;
    }

}
