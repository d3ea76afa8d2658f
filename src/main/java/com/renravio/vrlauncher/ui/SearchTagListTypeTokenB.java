package com.renravio.vrlauncher.ui;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.bean.Tag;

import java.util.List;

class SearchTagListTypeTokenB extends TypeToken<List<Tag>>{

    final SearchActivity activity;

    SearchTagListTypeTokenB(SearchActivity activity){
        this.activity = activity;
    }
}
