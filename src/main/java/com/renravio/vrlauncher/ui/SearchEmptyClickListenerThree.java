package com.renravio.vrlauncher.ui;

import android.view.View;

class SearchEmptyClickListenerThree implements View.OnClickListener{

    final SeachFragment fragment;

    SearchEmptyClickListenerThree(SeachFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
