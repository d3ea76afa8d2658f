package com.renravio.vrlauncher.ui;

import com.google.gson.Gson;
import com.renravio.vrlauncher.localization.LocalCallback;
import com.renravio.vrlauncher.model.bean.AppInfo;

import java.util.List;

class HotListCallback implements LocalCallback {
	final EntryActivity activity;

	HotListCallback(EntryActivity paramEntryActivity) {
		this.activity = paramEntryActivity;
	}

	@Override
	public void onError(String paramString) {
	}

	@Override
	public void onLoaded(Object paramObject) {
		this.activity.showApps(
				(List<AppInfo>) new Gson().fromJson((String) paramObject, new HotListTypeToken(this)
						.getType()));
	}
}
