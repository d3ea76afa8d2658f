/*
 * Runs on the main thread after DownloadListBuilder's game branch. It shows the list when items
 * has entries; otherwise it shows the blank layout with "已安装(0)" and sets the button text to
 * "查看热门游戏". It then notifies the adapter so the rows redraw from the rebuilt items.
 */
package com.renravio.vrlauncher.ui;

class GameListUpdater implements Runnable {
    final DownloadListBuilder owner;
    GameListUpdater(DownloadListBuilder builder) {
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
            owner.activity.emptyText.setText("已安装(0)");
            owner.activity.actionButton.setText("查看热门游戏");
        }
        owner.activity.adapter.notifyDataSetChanged();
    }
}
