/*
 * Writes DownloadManager's static video and game counts into the fragment's two count labels and
 * their sum into the resource label. For example, 3 videos and 2 games give "资源  5个".
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.network.download.DownloadManager;

class ResourceCountRunnable implements Runnable {
    final DownloadStateCallback owner;
    ResourceCountRunnable(DownloadStateCallback stateCallback) {
        owner = stateCallback;
    }

    @Override
    public void run() {
        owner.fragment.videoCountView.setText(DownloadManager.videoCount + "个");
        owner.fragment.gameCountView.setText(DownloadManager.gameCount + "个");
        owner.fragment.resNumView.setText("资源  " +  (DownloadManager.videoCount + DownloadManager.gameCount) + "个");
    }
}
