/*
 * Turns a click on a search result group header into a tab switch in SearchActivity: video groups
 * select the video tab, and all other groups select the game tab.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.widget.ExpandableListView;

class SearchGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AllSearchFragment fragment;

    SearchGroupClickListener(AllSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Positions past the end of categories are ignored. Returning true consumes the click, so
        // the list does not expand or collapse the group.
        if (fragment.categories.size() > groupPosition) {
            if ("video".equalsIgnoreCase(fragment.categories.get(groupPosition).appType)) {
                ((SearchActivity) fragment.getActivity()).selectTab("video");
            } else {
                ((SearchActivity) fragment.getActivity()).selectTab("game");
            }
        }
        return true;
    }
}
