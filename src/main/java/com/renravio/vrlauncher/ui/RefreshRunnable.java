/*
 * Refreshes MainActivity's download counter when run, as queued by DownloadStateListener.
 */
package com.renravio.vrlauncher.ui;

class RefreshRunnable implements Runnable {
	final DownloadStateListener owner;

	RefreshRunnable(DownloadStateListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		// Reaches the activity through the owning listener.
		this.owner.activity.updateDownloadCount();
	}
}
