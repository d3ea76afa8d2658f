/*
 * Runs on the main thread after DownloadListBuilder's video branch. It shows the list when items
 * has entries; otherwise it shows the blank layout with "已下载(0)" and sets the button text to
 * "查看热门视频". It then notifies the adapter so the rows redraw from the rebuilt items.
 */
package com.renravio.vrlauncher.ui;

class VideoListUpdater implements Runnable {
    final DownloadListBuilder owner;
    VideoListUpdater(DownloadListBuilder builder) {
        owner = builder;
    }

    @Override
    public void run() {
        if (owner.activity.items.size() != 0) {
            owner.activity.listView.setVisibility(android.view.View.VISIBLE);
            owner.activity.blankLayout.setVisibility(android.view.View.GONE);
        } else {
            owner.activity.listView.setVisibility(android.view.View.GONE);
            owner.activity.blankLayout.setVisibility(android.view.View.VISIBLE);
            owner.activity.emptyText.setText("已下载(0)");
            owner.activity.actionButton.setText("查看热门视频");
        }
        owner.activity.adapter.notifyDataSetChanged();
    }
}
