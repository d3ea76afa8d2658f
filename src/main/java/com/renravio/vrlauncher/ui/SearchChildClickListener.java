/*
 * Handles child clicks in the search results. For a valid group and child position, it opens
 * AppDetailActivity with the chosen app and the fragment's search type, started from the host
 * activity with request code 1000.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.Logger;

class SearchChildClickListener implements ExpandableListView.OnChildClickListener {
        final AllSearchFragment fragment;

        SearchChildClickListener(AllSearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Logger.logTagged(AllSearchFragment.TAG, "setOnChildClickListener:" + groupPosition + " " + childPosition);
        // Both indexes are checked against fragment.categories first. A click on a position the
        // data no longer holds only writes the log line.
        if (fragment.categories.size() > groupPosition && fragment.categories.get(groupPosition).apps.size() > childPosition) {
            Intent intent = new Intent(fragment.getActivity(), AppDetailActivity.class);
            intent.putExtra("appinfo", fragment.categories.get(groupPosition).apps.get(childPosition));
            intent.putExtra("from", fragment.searchType);
            // The request is started on the activity, so its result for code 1000 goes to the host
            // activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, 1000);
            fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        }
        // Returning true marks the click as handled even when nothing was opened.
        return true;
    }
}
