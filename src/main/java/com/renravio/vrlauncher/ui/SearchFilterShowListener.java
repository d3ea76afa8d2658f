/*
 * Opens the control-type filter panel of the search fragment; SearchFilterApplyListener hides it
 * again when the filter is applied.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchFilterShowListener implements View.OnClickListener{

    final SeachFragment fragment;

    SearchFilterShowListener(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.controlListLayout.setVisibility(View.VISIBLE);
    }
}
