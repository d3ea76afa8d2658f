/*
 * Loads the cached recommendation data for EntryActivity from local storage when the task starts.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.localization.LocalPath;
import com.renravio.vrlauncher.localization.LocalStorageTask;

class RecommendCacheLoadTask extends LocalStorageTask {
	final EntryActivity activity;

	RecommendCacheLoadTask(EntryActivity activity, int what) {
		// what is passed to LocalStorageTask unchanged; its meaning is defined there.
		super(what);
		this.activity = activity;
	}

	@Override
	public void execute() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart() {
		// Reads the object saved under the key "recommend_cache" in the CACHE location; the other
		// lifecycle hooks do nothing.
		loadObject(LocalPath.CACHE, "recommend_cache");
	}

	@Override
	public void onStop() {
	}
}
