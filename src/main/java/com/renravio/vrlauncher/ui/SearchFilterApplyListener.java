/*
 * Applies the control-type filter of the search fragment. It hides the filter panel, writes a
 * label into controlView from the checked headsetBox, wiredBox and handleBox boxes, then drops the
 * current results and loads them again from page 0 with the current tags.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchFilterApplyListener implements View.OnClickListener{

    final SeachFragment fragment;

    SearchFilterApplyListener(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.controlListLayout.setVisibility(View.GONE);

        // Branches run from three boxes to pairs to single boxes; all three checked and none
        // checked set the same text.
        if (fragment.headsetBox.isChecked() && fragment.wiredBox.isChecked() && fragment.handleBox.isChecked()) {
            fragment.controlView.setText("操作不限");
        }
        else if (fragment.headsetBox.isChecked() && fragment.wiredBox.isChecked()) {
            fragment.controlView.setText("头控|线控");
        }
        else if (fragment.headsetBox.isChecked() && fragment.handleBox.isChecked()) {
            fragment.controlView.setText("头控|手柄");
        }
        else if (fragment.wiredBox.isChecked() && fragment.handleBox.isChecked()) {
            fragment.controlView.setText("线控|手柄");
        }
        else if (fragment.headsetBox.isChecked()) {
            fragment.controlView.setText("头控");
        }
        else if (fragment.wiredBox.isChecked()) {
            fragment.controlView.setText("线控");
        }
        else if (fragment.handleBox.isChecked()) {
            fragment.controlView.setText("手柄");
        } else {
            fragment.controlView.setText("操作不限");
        }

        // Clearing appList and zeroing page and resultCount before loadApps makes the new filter
        // start over instead of appending to old results.
        fragment.appList.clear();
        fragment.page = 0;
        fragment.resultCount = 0;
        fragment.loadApps(fragment.tagList);
    }
}
