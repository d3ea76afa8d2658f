package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.network.download.DownloadManager;

/**
 * Forwards download manager change events to MainActivity's download counter, moving the work onto
 * the UI thread.
 */
class DownloadStateListener implements DownloadManager.ChangeListener {
	final MainActivity activity;

	DownloadStateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		// View.post queues RefreshRunnable on the view's UI thread, so updateDownloadCount can
		// touch views even if onChanged fires elsewhere.
		this.activity.downloadCountView.post(new RefreshRunnable(this));
	}
}
