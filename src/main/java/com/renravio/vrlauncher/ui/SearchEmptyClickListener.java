/*
 * Click listener for the search fragment's empty view; its onClick has no body, so clicks there do
 * nothing.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchEmptyClickListener implements View.OnClickListener{

    final SeachFragment fragment;

    SearchEmptyClickListener(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
