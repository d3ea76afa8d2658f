package com.renravio.vrlauncher.ui.widget.xlist;

import android.view.ViewTreeObserver;

// Once the header is laid out, its content height is how far the list must be pulled to refresh.
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    HeaderLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.mPullRefreshHeight = listView.mHeaderContent.getHeight();
        listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
