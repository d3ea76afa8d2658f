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
        callback.fragment.resNumView.setText("资源  " +  DownloadManager.getInstance().getDownloads().size() + "个");
        long l = (callback.fragment.videoBytes + callback.fragment.otherBytes) / 1024L;
        if (l / 1024000L > 0L) {
            callback.fragment.resourceSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(l / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.resourceSizeView.setText((l / 1024L) + "MB");
        }
        Logger.logTagged(MeFragment.TAG, "mRestSpace:" + callback.fragment.freeStorageBytes + " mResActualSpace:" + callback.fragment.restBytes);
        long l1 = ((callback.fragment.totalStorageBytes - callback.fragment.freeStorageBytes) - callback.fragment.restBytes) / 1024L;

        long l5 = l1 / 1024000L;

        if (l1 < 0L) {
            callback.fragment.otherSizeView.setText("0MB");
        } else if (l5 > 0L) {
            callback.fragment.otherSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(l1 / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.otherSizeView.setText((l1 / 1024L) + "MB");
        }

        long l2 = ((callback.fragment.freeStorageBytes - (callback.fragment.videoBytes + callback.fragment.otherBytes)) + callback.fragment.restBytes) / 1024L;
        long l3 = l2 / 1024000L;
        if (l2 < 0L) {
            callback.fragment.restSizeView.setText("0MB");
        } else if (l3 > 0L) {
            callback.fragment.restSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(l2 / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.restSizeView.setText((l2 / 1024L) + "MB");
        }

        float f = (float)callback.fragment.totalStorageBytes / 1.048576E9F;
        callback.fragment.totalSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(f)}) + "GB");

        long l4 = callback.fragment. videoBytes / 1024L;
        long l6 = l4 / 1024000L;

        if (l6 > 0L) {
            callback.fragment.videoSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(l4 / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.videoSizeView.setText((l4 / 1024L) + "MB");
        }


        long l7 = callback.fragment.otherBytes / 1024L;
        long l8 = l7 / 1024000L;

        if (l8 > 0L) {
            callback.fragment.gameSizeView.setText(String.format("%.1f", new Object[]{Float.valueOf(l7 / 1.024E6F)}) + "GB");
        } else {
            callback.fragment.gameSizeView.setText((l7 / 1024L) + "MB");
        }

        callback.fragment.videoCountView.setText(DownloadManager.videoCount + "个");
        callback.fragment.gameCountView.setText(DownloadManager.gameCount + "个");

        ViewGroup.LayoutParams laypm = callback.fragment.otherView.getLayoutParams();
        int otherMax = (int)((270L * (callback.fragment.totalStorageBytes - callback.fragment.freeStorageBytes - callback.fragment.restBytes)) / callback.fragment.totalStorageBytes);
        laypm.width = ScreenUtil.dpToPx(otherMax);
        callback.fragment.otherView.setLayoutParams(laypm);

        ViewGroup.LayoutParams laypm1 = callback.fragment.resourceView.getLayoutParams();
        int l9 = (int)(((callback.fragment.videoBytes + callback.fragment.otherBytes - callback.fragment.freeStorageBytes - callback.fragment.restBytes > 0L ? ( callback.fragment.freeStorageBytes +  callback.fragment.restBytes ) :  callback.fragment.videoBytes +  callback.fragment.otherBytes ) * 270L) / callback.fragment.totalStorageBytes);
        laypm1.width = ScreenUtil.dpToPx(l9);
        callback.fragment.resourceView.setLayoutParams(laypm1);

        ViewGroup.LayoutParams laypm2 = callback.fragment.restView.getLayoutParams();
        long l10 = callback.fragment.freeStorageBytes - (callback.fragment.videoBytes + callback.fragment.otherBytes) +  callback.fragment.restBytes;
        if (l10 < 0L) {
            l10 = 0L;
        }
        laypm2.width = ScreenUtil.dpToPx((int)((270L * l10) / callback.fragment.totalStorageBytes));
        callback.fragment.restView.setLayoutParams(laypm2);
    }
}
