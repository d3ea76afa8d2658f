/*
 * Rebuilds ManagerActivity.items from a list of downloads. It splits the downloads by mStatus and
 * sorts each part with the activity's comparator. For each non-empty part it appends a GroupInfo
 * header, holding the entry count and a byte total, followed by that part's entries. The video
 * branch shows two groups and the game branch three. Each branch then posts an updater to the main
 * looper: VideoListUpdater runs at once and GameListUpdater after 500 ms. items is cleared and
 * refilled in place on the thread that runs this, before the posted updater calls
 * notifyDataSetChanged.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.ui.adapter.DownloadListAdapter;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;

class DownloadListBuilder implements Runnable {
    final ArrayList downloads;
    final ManagerActivity activity;

    DownloadListBuilder(ManagerActivity activity, ArrayList downloads) {
        this.activity = activity;
        this.downloads = downloads;
    }

    @Override
    public void run() {
        ArrayList unfinishedDownloads = new ArrayList();
        ArrayList uninstalledDownloads = new ArrayList();
        ArrayList finishedDownloads = new ArrayList();

        // Status 4 and status 5 each get their own bucket; every other value lands in the
        // unfinished bucket. Example: statuses [1, 4, 5, 2] give unfinished [1, 2], uninstalled
        // [4] and finished [5].
        for (DownloadInfo downloadInfo : (ArrayList<DownloadInfo>) downloads) {
            if (downloadInfo.mStatus == 4) {
                uninstalledDownloads.add(downloadInfo);
            } else if (downloadInfo.mStatus == 5) {
                finishedDownloads.add(downloadInfo);
            } else {
                unfinishedDownloads.add(downloadInfo);
            }
        }
        // Sets the JDK property that selects legacy merge sort before sorting. Any exception
        // thrown while sorting is only printed, and the unsorted lists are still used below.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            Collections.sort(unfinishedDownloads, activity.comparator);
            Collections.sort(uninstalledDownloads, activity.comparator);
            Collections.sort(finishedDownloads, activity.comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing before the type check means both branches start from an empty list. An empty
        // input leaves items empty, which the updaters show as the blank layout.
        activity.items.clear();
        // Any other type, including null, takes the game branch.
        if ("video".equalsIgnoreCase(activity.type)) {
            if (unfinishedDownloads.size() > 0) {
                // A header is added only when its bucket is non-empty. totalBytes sums
                // mTotalBytes; for example, entries of 100 and 250 give 350.
                DownloadListAdapter.GroupInfo groupInfo = new DownloadListAdapter.GroupInfo();
                groupInfo.name = "下载中";
                groupInfo.count = unfinishedDownloads.size();
                for (DownloadInfo unfinishedDownload : (ArrayList<DownloadInfo>) unfinishedDownloads) {
                    groupInfo.totalBytes += unfinishedDownload.mTotalBytes;
                }
                activity.items.add(groupInfo);
                activity.items.addAll(unfinishedDownloads);
            }

            // In this branch, status-4 entries are sorted but never added to items, so they are
            // not listed.
            if (finishedDownloads.size() > 0) {
                DownloadListAdapter.GroupInfo groupInfo = new DownloadListAdapter.GroupInfo();
                groupInfo.name = "已下载";
                groupInfo.count = finishedDownloads.size();
                for (DownloadInfo finishedDownload : (ArrayList<DownloadInfo>) finishedDownloads) {
                    groupInfo.totalBytes += finishedDownload.mTotalBytes;
                }
                activity.items.add(groupInfo);
                activity.items.addAll(finishedDownloads);
            }
            // Views and the adapter are updated on the main thread, so the update is posted there
            // instead of running here.
            new Handler(activity.getMainLooper()).post(new VideoListUpdater(this));
        } else {
            Logger.logTagged(ManagerActivity.TAG, "game");

            if (unfinishedDownloads.size() > 0) {
                DownloadListAdapter.GroupInfo groupInfo = new DownloadListAdapter.GroupInfo();
                groupInfo.name = "下载中";
                groupInfo.count = unfinishedDownloads.size();
                for (DownloadInfo unfinishedDownload : (ArrayList<DownloadInfo>) unfinishedDownloads) {
                    groupInfo.totalBytes += unfinishedDownload.mTotalBytes;
                }
                activity.items.add(groupInfo);
                activity.items.addAll(unfinishedDownloads);
            }

            if (uninstalledDownloads.size() > 0) {
                DownloadListAdapter.GroupInfo groupInfo = new DownloadListAdapter.GroupInfo();
                groupInfo.name = "待安装";
                groupInfo.count = uninstalledDownloads.size();
                for (DownloadInfo uninstalledDownload : (ArrayList<DownloadInfo>) uninstalledDownloads) {
                    groupInfo.totalBytes += uninstalledDownload.mTotalBytes;
                }
                activity.items.add(groupInfo);
                activity.items.addAll(uninstalledDownloads);
                Logger.logTagged(ManagerActivity.TAG, "game downloaded:" + activity.items.size());
            }

            if (finishedDownloads.size() > 0) {
                DownloadListAdapter.GroupInfo groupInfo = new DownloadListAdapter.GroupInfo();
                groupInfo.name = "已安装";
                groupInfo.count = finishedDownloads.size();
                for (DownloadInfo finishedDownload : (ArrayList<DownloadInfo>) finishedDownloads) {
                    // A cached installed size is used when it is positive. Otherwise
                    // InstalledSizeCallback adds the reported size to this same header later and
                    // caches it on the entry. If a reflection exception is thrown, it is only
                    // printed and the entry adds nothing.
                    if (finishedDownload.mInstalledPkgSize > 0L) {
                        groupInfo.totalBytes += finishedDownload.mInstalledPkgSize;
                    } else {
                        try {
                            DeviceInfo.getPackageSize(NcyApp.getAppContext(), finishedDownload.mPkgName, new InstalledSizeCallback(this, finishedDownload, groupInfo));
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                activity.items.add(groupInfo);
                activity.items.addAll(finishedDownloads);
                Logger.logTagged(ManagerActivity.TAG, "game installed:" + activity.items.size());
            }
            // Unlike the video branch, the refresh runs 500 ms later instead of at once.
            new Handler(activity.getMainLooper()).postDelayed(new GameListUpdater(this), 500L);
        }
    }
}
