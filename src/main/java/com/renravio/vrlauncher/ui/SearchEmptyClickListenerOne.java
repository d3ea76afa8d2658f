package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchEmptyClickListenerOne implements View.OnClickListener{

    final SeachFragment fragment;

    SearchEmptyClickListenerOne(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
