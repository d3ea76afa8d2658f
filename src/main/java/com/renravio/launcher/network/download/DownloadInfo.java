/*
 * Holds one download's metadata and progress, and decides whether it may start. runningIfReady
 * checks for an active address request, the Wi-Fi-only preference, free external storage and the
 * running status. If all pass, it requests the download address for mApkUrl with an
 * AddressResultListener bound to this object. The class is Serializable so it can travel as an
 * intent extra.
 */
package com.renravio.launcher.network.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.renravio.launcher.model.bean.AddressValue;
import com.renravio.launcher.model.bean.AppFile;
import com.renravio.launcher.model.bean.Tag;
import com.renravio.launcher.model.RequestModel;
import com.renravio.launcher.network.ApiRequest;
import com.renravio.launcher.network.ApiUrls;
import com.renravio.launcher.util.Logger;
import com.renravio.launcher.util.NetworkUtil;
import com.renravio.launcher.util.PrefsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadInfo implements Serializable, Comparable<DownloadInfo> {
    /**
     * Shared pool of five threads with a five-slot queue; once both are full, each new task evicts
     * the oldest queued task instead of being rejected.
     */
    static ThreadPoolExecutor sPoolExecutor = new ThreadPoolExecutor(5, 5,
            500, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(5),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    public long mId;
    public String mTitle;
    public String mBrief;
    public String bubble;
    public String mIconUrl;
    public String mLauncherIconUrl;
    public String mPkgName;
    public String mEtag;
    public String mAddress;
    public String mApkUrl;
    public String mApkType;

    public long mTotalBytes;
    public long mCurrentBytes;
    public long mCompareTime;

    public int mDownloadCnt;
    public int mStatus = 0;
    public int mScore;

    public int videoType;

    /**
     * A new instance starts with empty lists rather than null.
     */
    public List<Tag> mTags = new ArrayList<>();

    public boolean mHasRead = false;
    public boolean mDeleted = false;

    public long mInstalledPkgSize;

    public List<AppFile> appFiles = new ArrayList<>();
    public boolean mIsDownloadFromLauncher = false;
    private void getAddress(DownloadInfo info) {
        Logger.log("DownloadInfo", "getAddress title" + info.mTitle);
        // Set before the URL check, so once this runs isReadyToRunning returns false for this
        // object whether or not a request goes out.
        mHasActiveThread = true;

        // request the download address for the apk url
        RequestModel<AddressValue> requestModel = new RequestModel<>(new AddressValue());
        ApiRequest request = new ApiRequest(ApiUrls.ADDRESS);
        request.prepare();
        Map<String, String> params = new ArrayMap<>();

        if(!TextUtils.isEmpty(info.mApkUrl)) {
            params.put("key", info.mApkUrl);
            request.setParams(params);
            requestModel.setRequest(request);
            requestModel.setListener(new AddressResultListener(this));
            requestModel.execute();
        }

    }

    /**
     * Equal ids compare as 0 whatever the times; otherwise a later mCompareTime sorts first, and
     * on equal times the larger id does. Example: times 5 and 3 give -1, so this object comes
     * first.
     */
    @Override
    public int compareTo(DownloadInfo another) {
        if (mId == another.mId) {
            return 0;
        } else {
            if(mCompareTime < another.mCompareTime || (mCompareTime == another.mCompareTime && mId < another.mId)) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * DownloadReceive also treats statuses 1 and 3 as the ones to pause.
     */
    public boolean isRunning() {
        if(mStatus == 3 || mStatus == 1) {
            return true;
        }else
            return false;
    }

    public volatile boolean mHasActiveThread = false;

    private boolean isReadyToRunning() {
        if (!mHasActiveThread) {
            // The preference defaults to true, so with no stored value a download waits for Wi-Fi;
            // hints go to the main looper and are skipped for launcher-started downloads.
            if (PrefsUtil.getInstance().getBoolean("download_only_in_wifi", true) && !NetworkUtil.getInstance().isWifiConnected()) {
                if(!mIsDownloadFromLauncher) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new WifiOnlyHint(this));
                }
            } else {
                // Needs at least mTotalBytes free on external storage; even then any status other
                // than 1 or 3 returns false.
                if (Environment.getExternalStorageDirectory().getFreeSpace() >= mTotalBytes) {
                    if (NetworkUtil.getInstance().isMobileConnected()&&!mIsDownloadFromLauncher) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new MobileDataHint(this));
                    }
                    return isRunning();
                }
            }
        }
        return false;
    }

    /**
     * Synchronized so two callers cannot both pass the readiness check before getAddress sets
     * mHasActiveThread.
     */
    public synchronized boolean runningIfReady() {
        if (!isReadyToRunning()) {
            return false;
        }
        getAddress(this);

        return true;
    }
}
