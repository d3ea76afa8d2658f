package com.renravio.vrlauncher.ui;

class RefreshRunnable implements Runnable {
	final DownloadStateListener owner;

	RefreshRunnable(DownloadStateListener paramDownloadStateListener) {
		this.owner = paramDownloadStateListener;
	}

	@Override
	public void run() {
		this.owner.activity.updateDownloadCount();
	}
}
