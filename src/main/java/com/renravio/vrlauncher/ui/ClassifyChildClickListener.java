/*
 * Handles taps on app rows inside the categorized expandable list. After checking both indices
 * against the fragment's categories, it opens AppDetailActivity for a result with the chosen
 * AppInfo and the fragment's source, and plays the slide transition. It then records one
 * statistics event chosen by the fragment's category type: types 0 and 1 pick a game or video
 * event by comparing the group label with a fixed string, and types 2 and 3 build the event name
 * from the category field.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.util.Logger;

class ClassifyChildClickListener implements ExpandableListView.OnChildClickListener {
    final ClassifyFragment fragment;

    ClassifyChildClickListener(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        Logger.logTagged(ClassifyFragment.TAG, "setOnChildClickListener:" + groupPosition + " " + childPosition);
        // Both bounds are checked so a stale position opens nothing; e.g. group 2 when only 2
        // categories exist, or child 5 in a group of 5 apps, is skipped.
        if (fragment.categories.size() > groupPosition && fragment.categories.get(groupPosition).apps.size() > childPosition) {
            Intent intent = new Intent(fragment.getActivity(), AppDetailActivity.class);
            intent.putExtra("appinfo", fragment.categories.get(groupPosition).apps.get(childPosition));
            intent.putExtra("from", fragment.source);
            fragment.getActivity().startActivityForResult(intent, 1000);
            fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
            // A category type outside 0 to 3 still opens the detail screen but records no event.
            switch (fragment.getCategoryType()) {
                case 0:
                    // equalsIgnoreCase on the constant tolerates a null label, which falls to the
                    // else branch.
                    if ("游戏".equalsIgnoreCase(fragment.categories.get(groupPosition).label)) {
                        StatTracker.trackEvent("榜单_最热", "榜单_最热_游戏全部_feedAll");
                        break;
                    } else {
                        StatTracker.trackEvent("榜单_最热", "榜单_最热_视频全部_feedAll");
                        break;
                    }
                case 1:
                    if ("游戏".equalsIgnoreCase(fragment.categories.get(groupPosition).label)) {
                        StatTracker.trackEvent("榜单_最新", "榜单_最新_游戏全部_feedAll");
                        break;
                    } else {
                        StatTracker.trackEvent("榜单_最新", "榜单_最新_视频全部_feedAll");
                        break;
                    }
                case 2:
                    StatTracker.trackEvent("视频", "视频_" + fragment.categories.get(groupPosition).category + "__feedAll");
                    break;
                case 3:
                    StatTracker.trackEvent("游戏", "游戏_" + fragment.categories.get(groupPosition).category + "__feedAll");
                    break;
            }
        }
        // Returning true marks the click as handled even when the indices were out of range and
        // nothing opened.
        return true;
    }
}
