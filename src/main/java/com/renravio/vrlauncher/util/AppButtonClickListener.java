/*
 * Handles a tap on one list row's action button. It drives the shared DownloadManager singleton
 * according to the row's current download status, then rewrites that row's button, status and
 * progress views right away. It holds the same DownloadInfo and view holder that
 * AppItemBinder.bindView used to draw the row, so both must agree on status numbers and label
 * texts. When a new download starts from status 0, it also sends a download report and an
 * analytics event chosen from the channel string.
 */
package com.renravio.vrlauncher.util;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.network.download.DownloadInfo;
import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.stats.AppRequests;
import com.renravio.vrlauncher.stats.StatTracker;

/**
 * AppItemBinder.bindView creates a new instance on every bind, so a recycled row always gets a
 * listener tied to its current item and holder.
 */
final class AppButtonClickListener implements android.view.View.OnClickListener {
    final DownloadInfo downloadInfo;
    final AppItemBinder.AppViewHolder holder;
    final String channel;
    final Activity activity;
    AppButtonClickListener(DownloadInfo downloadInfo,
            AppItemBinder.AppViewHolder holder,
            String channel,
            Activity activity) {
        this.downloadInfo = downloadInfo;
        this.holder = holder;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        // The status is read when the tap happens, not when the row was bound.
        switch (downloadInfo.mStatus) {
            // Statuses 1 and 3 share one path: pause, switch the button to the continue style, and
            // keep the current percentage text.
            case 1:
            case 3:
                DownloadManager.getInstance().pause(downloadInfo);
                holder.button.setBackgroundResource(R.drawable.goon_selector);
                holder.button.setText("继 续");
                holder.statusText.setText("暂停中");
                holder.ratioText.setText(AppItemBinder.formatProgress(downloadInfo));
                break;
            // Resuming from status 2 picks the waiting label in a fixed order: first the
            // Wi-Fi-only preference (default true) without Wi-Fi, then external free space below
            // the total size, otherwise the plain waiting label. Example: with the preference on,
            // only mobile data, and 2 GB free for a 500 MB file, the Wi-Fi label wins because the
            // space check is never reached.
            case 2:
                DownloadManager.getInstance().resume(downloadInfo);
                holder.button.setBackgroundResource(R.drawable.download_selector);
                if (PrefsStore.getInstance().getBoolean("download_only_in_wifi", true)
                        && !NetworkState.getInstance().isWifiConnected()) {
                    holder.button.setText("等待wifi");
                    holder.statusText.setText("等待wifi");
                } else if (Environment.getExternalStorageDirectory().getFreeSpace() < downloadInfo.mTotalBytes) {
                    holder.button.setText("等待空间");
                    holder.statusText.setText("等待空间");
                } else {
                    holder.button.setText("暂 停");
                    holder.statusText.setText("等待中");
                }
                holder.ratioText.setText(AppItemBinder.formatProgress(downloadInfo));
                holder.button.setBackgroundResource(R.drawable.download_selector);
                break;
            // Status 4 only asks the manager to install and leaves the row's labels unchanged.
            case 4:
                DownloadManager.getInstance().installApk(downloadInfo);
                break;
            // The open report's source tag is built from the channel, e.g. channel "hot" gives
            // "store_hot_feed".
            case 5:
                DownloadManager.getInstance().openDownloaded(downloadInfo, activity);
                holder.button.setBackgroundResource(R.drawable.open_selector);
                holder.button.setText("打 开");
                AppRequests.reportOpen(downloadInfo.mId, "store_" + channel + "_feed");
                break;
            // If the package is already installed, the row switches to open and the info is marked
            // downloaded instead of starting a download.
            case 0:
                if (DeviceInfo.isPackageInstalled(downloadInfo.mPkgName)) {
                    holder.button.setBackgroundResource(R.drawable.open_selector);
                    holder.button.setText("打开");
                    DownloadManager.getInstance().markDownloaded(downloadInfo);
                } else {
                    // The waiting label uses the same order as for status 2: the Wi-Fi preference
                    // first, then free space.
                    if (PrefsStore.getInstance().getBoolean("download_only_in_wifi", true)
                            && !NetworkState.getInstance().isWifiConnected()) {
                        holder.button.setText("等待wifi");
                        holder.statusText.setText("等待wifi");
                    } else if (Environment.getExternalStorageDirectory().getFreeSpace() < downloadInfo.mTotalBytes) {
                        holder.button.setText("等待空间");
                        holder.statusText.setText("等待空间");
                    } else {
                        holder.button.setText("暂 停");
                        holder.statusText.setText("等待中");
                    }
                    // The row is reset to zero progress, and the progress area replaces the brief
                    // and tags before the download resumes, matching what bindView shows for an
                    // active download.
                    holder.button.setBackgroundResource(R.drawable.download_selector);
                    holder.progressBar.setProgress(0);
                    holder.ratioText.setText("0%");
                    holder.progressLayout.setVisibility(android.view.View.VISIBLE);
                    holder.brief.setVisibility(android.view.View.GONE);
                    holder.tagLayout.setVisibility(android.view.View.GONE);
                    DownloadManager.getInstance().resume(downloadInfo);
                    AppRequests.reportDownload(
                            downloadInfo.mId, "store_" + channel + "_feed");
                    // The channels "hot", "new", "A" and "B", compared case-insensitively, each
                    // map to an event pair whose label differs for GAME and non-GAME items; any
                    // other channel is used only if it contains "#".
                    if ("hot".equalsIgnoreCase(channel)) {
                        if ("GAME".equalsIgnoreCase(downloadInfo.mApkType)) {
                            StatTracker.trackEvent("榜单_最热", "榜单_最热_游戏全部_下载All");
                        } else {
                            StatTracker.trackEvent("榜单_最热", "榜单_最热_视频全部_下载All");
                        }
                    } else if ("new".equalsIgnoreCase(channel)) {
                        if ("GAME".equalsIgnoreCase(downloadInfo.mApkType)) {
                            StatTracker.trackEvent("榜单_最新", "榜单_最新_游戏全部_下载All");
                        } else {
                            StatTracker.trackEvent("榜单_最新", "榜单_最新_视频全部_下载All");
                        }
                    } else if ("A".equalsIgnoreCase(channel)) {
                        if ("GAME".equalsIgnoreCase(downloadInfo.mApkType)) {
                            StatTracker.trackEvent("榜单_最热", "榜单_最热_最热游戏_下载All");
                        } else {
                            StatTracker.trackEvent("榜单_最热", "榜单_最热_最热视频_下载All");
                        }
                    } else if ("B".equalsIgnoreCase(channel)) {
                        if ("GAME".equalsIgnoreCase(downloadInfo.mApkType)) {
                            StatTracker.trackEvent("榜单_最新", "榜单_最新_最热游戏_下载All");
                        } else {
                            StatTracker.trackEvent("榜单_最新", "榜单_最新_最热视频_下载All");
                        }
                    } else {
                        // Channel of the form "event#label"
                        if (channel.contains("#")) {
                            // For example, "rank#top" sends event "rank" with label "top"; text
                            // after a second "#" is ignored.
                            String[] splits = channel.split("#");
                            StatTracker.trackEvent(splits[0], splits[1]);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
