/*
 * Handles taps on category group headers by opening VrActivity with the group's label instead of
 * expanding the group. Category types 0 and 1 send type A or B plus the category's appType. Types
 * 2 and 3 send a fixed VIDEO or GAME appType with the category field, and record a statistics
 * event built from that category.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.stats.StatTracker;
import com.renravio.vrlauncher.model.bean.Category;

class ClassifyGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ClassifyFragment fragment;

    ClassifyGroupClickListener(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // An out-of-range position opens nothing but still returns true below.
        if (fragment.categories.size() > groupPosition) {
            Category category = fragment.categories.get(groupPosition);
            Intent intent = new Intent(fragment.getActivity(), VrActivity.class);
            intent.putExtra("label", category.label);
            // Any other category type opens VrActivity with only the label extra.
            switch (fragment.getCategoryType()) {
                case 0:
                    intent.putExtra("type", "A");
                    intent.putExtra("appType", category.appType);
                    break;
                case 1:
                    intent.putExtra("type", "B");
                    intent.putExtra("appType", category.appType);
                    break;
                case 2:
                    intent.putExtra("appType", "VIDEO");
                    intent.putExtra("category", category.category);
                    StatTracker.trackEvent("视频", "视频_" + category.category + "全部");
                    break;
                case 3:
                    intent.putExtra("appType", "GAME");
                    intent.putExtra("category", category.category);
                    StatTracker.trackEvent("游戏", "游戏_" + category.category + "全部");
                    break;
            }
            fragment.getActivity().startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
        }
        // Returning true consumes the click, so ExpandableListView does not expand or collapse the
        // group on its own.
        return true;
    }
}
