package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchEmptyClickListenerTwo implements View.OnClickListener{

    final SeachFragment fragment;

    SearchEmptyClickListenerTwo(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
