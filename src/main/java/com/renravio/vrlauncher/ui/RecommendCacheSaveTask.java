/*
 * LocalStorageTask that writes the app list of a fetched AppInfosValue to the cache area as Gson
 * JSON under the key "recommend_cache"; its start, stop and destroy hooks do nothing.
 */
package com.renravio.vrlauncher.ui;

import com.google.gson.Gson;
import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.localization.LocalStorageTask;
import com.renravio.vrlauncher.model.bean.AppInfosValue;

class RecommendCacheSaveTask extends LocalStorageTask {

    final Object data;
    final EntryActivity entryActivity;

    RecommendCacheSaveTask(EntryActivity activity, int what, Object data) {
        super(what);
        this.entryActivity = activity;
        this.data = data;
    }

    @Override
    public void execute() {
        // data must be an AppInfosValue whose response body and app list are present; any other
        // type fails the cast with ClassCastException.
        saveObject(LocalPath.CACHE, "recommend_cache", new Gson().toJson(((AppInfosValue) data).appInfosResponse.body.apps));
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

}
