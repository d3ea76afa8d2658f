/*
 * Redraws the fragment's storage panel from five byte fields: totalStorageBytes, freeStorageBytes,
 * videoBytes, otherBytes and restBytes. It sets the size labels for resource, other, rest, total,
 * video and game, plus the two counts. It then sizes three bar views in proportion to
 * totalStorageBytes on a 270 dp scale. The size labels use the same KB to MB/GB rule as
 * SizeUpdateRunnable.
 */
package com.renravio.vrlauncher.ui;

import android.view.ViewGroup;

import com.renravio.vrlauncher.network.download.DownloadManager;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.ScreenUtil;

class SpaceRefreshRunnable implements Runnable {
    final SpaceInfoCallback callback;
    SpaceRefreshRunnable(SpaceInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The count here is the size of the manager's download list, not the video plus game sum
        // that ResourceCountRunnable shows.
        callback.fragment.resNumView.setText("资源  " +  DownloadManager.getInstance().getDownloads().size() + "个");
        long resourceKb = (callback.fragment.videoBytes + callback.fragment.otherBytes) / 1024L;
        if (resourceKb / 1024000L > 0L) {
            callback.fragment.resourceSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(resourceKb / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.resourceSizeView.setText((resourceKb / 1024L) + "MB");
        }
        Logger.logTagged(MeFragment.TAG, "mRestSpace:" + callback.fragment.freeStorageBytes + " mResActualSpace:" + callback.fragment.restBytes);
        // Other is used space (total minus free) minus restBytes. Example: total 32 GB, free 10 GB
        // and restBytes 4 GB give 18 GB.
        long otherKb = ((callback.fragment.totalStorageBytes - callback.fragment.freeStorageBytes) - callback.fragment.restBytes) / 1024L;

        long otherGb = otherKb / 1024000L;

        // A negative result, which occurs when restBytes exceeds the used space, is shown as
        // "0MB".
        if (otherKb < 0L) {
            callback.fragment.otherSizeView.setText("0MB");
        } else if (otherGb > 0L) {
            callback.fragment.otherSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(otherKb / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.otherSizeView.setText((otherKb / 1024L) + "MB");
        }

        // Rest is free space minus the video and game bytes, plus restBytes; a negative result is
        // shown as "0MB".
        long restKb = ((callback.fragment.freeStorageBytes - (callback.fragment.videoBytes + callback.fragment.otherBytes)) + callback.fragment.restBytes) / 1024L;
        long restGb = restKb / 1024000L;
        if (restKb < 0L) {
            callback.fragment.restSizeView.setText("0MB");
        } else if (restGb > 0L) {
            callback.fragment.restSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(restKb / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.restSizeView.setText((restKb / 1024L) + "MB");
        }

        // Uses the same 1,048,576,000-byte divisor as the other GB labels but has no MB fallback.
        // For example, 32,000,000,000 bytes shows "30.5GB".
        float totalGb = (float)callback.fragment.totalStorageBytes / 1.048576E9F;
        callback.fragment.totalSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(totalGb)}) + "GB");

        long videoKb = callback.fragment. videoBytes / 1024L;
        long videoGb = videoKb / 1024000L;

        if (videoGb > 0L) {
            callback.fragment.videoSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(videoKb / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.videoSizeView.setText((videoKb / 1024L) + "MB");
        }


        long gameKb = callback.fragment.otherBytes / 1024L;
        long gameGb = gameKb / 1024000L;

        if (gameGb > 0L) {
            callback.fragment.gameSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(gameKb / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.gameSizeView.setText((gameKb / 1024L) + "MB");
        }

        callback.fragment.videoCountView.setText(DownloadManager.videoCount + "个");
        callback.fragment.gameCountView.setText(DownloadManager.gameCount + "个");

        ViewGroup.LayoutParams otherParams = callback.fragment.otherView.getLayoutParams();
        // Each bar is 270 dp times its share of the total, converted to pixels; for example, 18 GB
        // of 32 GB gives 151 dp. A totalStorageBytes of zero makes these long divisions throw
        // ArithmeticException.
        int otherMax = (int)((270L * (callback.fragment.totalStorageBytes - callback.fragment.freeStorageBytes - callback.fragment.restBytes)) / callback.fragment.totalStorageBytes);
        otherParams.width = ScreenUtil.dpToPx(otherMax);
        callback.fragment.otherView.setLayoutParams(otherParams);

        ViewGroup.LayoutParams resourceParams = callback.fragment.resourceView.getLayoutParams();
        // The width uses the smaller of video plus game bytes and free plus restBytes.
        int resourceWidth = (int)(((callback.fragment.videoBytes + callback.fragment.otherBytes - callback.fragment.freeStorageBytes - callback.fragment.restBytes > 0L ? ( callback.fragment.freeStorageBytes +  callback.fragment.restBytes ) :  callback.fragment.videoBytes +  callback.fragment.otherBytes ) * 270L) / callback.fragment.totalStorageBytes);
        resourceParams.width = ScreenUtil.dpToPx(resourceWidth);
        callback.fragment.resourceView.setLayoutParams(resourceParams);

        ViewGroup.LayoutParams restParams = callback.fragment.restView.getLayoutParams();
        // The rest value is clamped at zero before scaling, which the other bar's value is not.
        long restSpace = callback.fragment.freeStorageBytes - (callback.fragment.videoBytes + callback.fragment.otherBytes) +  callback.fragment.restBytes;
        if (restSpace < 0L) {
            restSpace = 0L;
        }
        restParams.width = ScreenUtil.dpToPx((int)((270L * restSpace) / callback.fragment.totalStorageBytes));
        callback.fragment.restView.setLayoutParams(restParams);
    }
}
