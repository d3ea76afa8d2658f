/*
 * Adds a tag picked from the hot tag grid to the search selection, with the same three-tag limit
 * as the full grid. It checks the tag and its same-named history entry, refreshes the history, hot
 * and full-grid adapters and redraws the selected tags.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.util.ToastUtil;

class SearchActivityHotTagClickListener implements AdapterView.OnItemClickListener{

    final SearchActivity activity;

    SearchActivityHotTagClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With three tags selected, any click only shows the limit toast, even on a tag already
        // checked.
        if (activity.selectedTags.size()>=3) {
            ToastUtil.showToast("最多只能选3个...");
            return;
        }

        // The row id indexes hotTags; a tag already checked is left as it is.
        Tag clickTag = activity.hotTags.get((int)id);
        if (!clickTag.checked) {
            clickTag.checked = true;
            // The first history tag whose name matches ignoring case is checked as well, so the
            // history list shows the same selection.
            for (Tag tag1 : activity.historyTags) {
                if (tag1.name.equalsIgnoreCase(clickTag.name)) {
                    tag1.checked = true;
                    break;
                }
            }
            // The history adapter may not exist yet, so only it is null-checked.
            if (activity.historyAdapter!=null)
                activity.historyAdapter.notifyDataSetChanged();
            activity.hotAdapter.notifyDataSetChanged();
            activity.allTagAdapter.notifyDataSetChanged();
            activity.selectedTags.add(clickTag);
            activity.updateTagsView(activity.selectedTags);
        }
    }
}
