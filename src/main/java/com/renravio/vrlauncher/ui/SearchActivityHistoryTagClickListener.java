/*
 * Handles taps on the search screen's history list. A tap past the last tag clears the history and
 * removes the clear footer. Any other tap checks that tag and the tag with the same name in the
 * hot and all lists, and adds one of them to the selected tags, which are capped at three.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renravio.vrlauncher.model.bean.Tag;
import com.renravio.vrlauncher.util.ToastUtil;

class SearchActivityHistoryTagClickListener implements AdapterView.OnItemClickListener{

    final SearchActivity activity;

    SearchActivityHistoryTagClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer item past the last history tag clears the history
        if (position>=activity.historyTags.size()) {
            activity.historyTags.clear();
            activity.historyAdapter.notifyDataSetChanged();
            activity.historyList.removeFooterView(activity.clearHistoryView);
            return ;
        }

        // The cap is checked before the tag is looked at, so with three selected even a tap on an
        // already checked tag shows the toast.
        if (activity.selectedTags.size()>=3) {
            ToastUtil.showToast("最多只能选3个...");
            return;
        }

        Tag clickTag = activity.historyTags.get((int)id);
        if (!clickTag.checked) {
            clickTag.checked = true;
            // related ends as the last match found: the hot tag if one matches, then the all-list
            // tag matched by that name. So 'vr' in history checks 'VR' in both lists and adds the
            // all-list tag.
            Tag related = clickTag;
            for (Tag tag1 : activity.hotTags) {
                if (tag1.name.equalsIgnoreCase(clickTag.name)) {
                    tag1.checked = true;
                    related = tag1;
                    break;
                }
            }
            activity.hotAdapter.notifyDataSetChanged();

            for (Tag tag1 : activity.allTags) {
                if (tag1.name.equalsIgnoreCase(related.name)) {
                    tag1.checked = true;
                    related = tag1;
                    break;
                }
            }
            activity.allTagAdapter.notifyDataSetChanged();
            activity.historyAdapter.notifyDataSetChanged();

            activity.selectedTags.add(related);
            activity.updateTagsView(activity.selectedTags);
        }
    }
}
