package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.localization.LocalStorageTask;

class RecommendCacheTask2 extends LocalStorageTask {
	final EntryActivity activity;

	RecommendCacheTask2(EntryActivity paramEntryActivity, int paramInt) {
		super(paramInt);
		this.activity = paramEntryActivity;
	}

	@Override
	public void execute() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
		loadObject(LocalPath.CACHE, "recommend_cache");
	}

	@Override
	public void onStop() {
	}
}
