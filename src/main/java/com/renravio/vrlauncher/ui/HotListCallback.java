/*
 * Receives the hot app list from local storage as a JSON string and hands the parsed List<AppInfo>
 * to EntryActivity.showApps.
 */
package com.renravio.vrlauncher.ui;

import com.google.gson.Gson;
import com.renravio.vrlauncher.localization.LocalCallback;
import com.renravio.vrlauncher.model.bean.AppInfo;

import java.util.List;

class HotListCallback implements LocalCallback {
	final EntryActivity activity;

	HotListCallback(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onLoaded(Object data) {
		// data must be a String of JSON; HotListTypeToken supplies the generic List<AppInfo> type
		// so Gson builds AppInfo objects instead of maps.
		this.activity.showApps(
				(List<AppInfo>) new Gson().fromJson((String) data, new HotListTypeToken(this)
						.getType()));
	}
}
