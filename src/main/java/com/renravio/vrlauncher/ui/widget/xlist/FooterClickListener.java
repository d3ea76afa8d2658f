package com.renravio.vrlauncher.ui.widget.xlist;

import android.view.View;

// A click on the footer loads more, like pulling it up.
class FooterClickListener implements View.OnClickListener {
    /**
     * startLoadMore is package-private, so loading can be started this way only from this package.
     */
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
