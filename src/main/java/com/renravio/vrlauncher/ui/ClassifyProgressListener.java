/*
 * Receives download progress for any app and, while the fragment is shown, not scrolling and has
 * an adapter, schedules a redraw of that app's row.
 */
package com.renravio.vrlauncher.ui;

import android.os.Handler;
import android.os.Looper;

import com.renravio.vrlauncher.network.download.DownloadManager;

class ClassifyProgressListener implements DownloadManager.ProgressListener {
    final ClassifyFragment fragment;

    ClassifyProgressListener(ClassifyFragment classifyFragment) {
        this.fragment = classifyFragment;
    }

    @Override
    public void onProgressChanged(long appId, int progress, int total) {
        if (fragment.isShown && !fragment.scrolling && fragment.adapter != null) {
            // Posting to the main looper lets progress arrive on any thread while the view update
            // runs on the UI thread; progress and total are not passed on, because the runnable
            // needs only the app id.
            new Handler(Looper.getMainLooper()).post(new ClassifyProgressRunnable(this, appId));
        }
    }
}
