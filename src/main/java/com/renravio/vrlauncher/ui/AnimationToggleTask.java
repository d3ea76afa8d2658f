/*
 * Starts or stops the owner activity's download animation and shows or hides its download icon in
 * step, as picked by the show flag given at construction.
 */
package com.renravio.vrlauncher.ui;

import android.view.View;

class AnimationToggleTask implements Runnable {

    final EntryDownloadStateListener owner;
    final boolean show;

    AnimationToggleTask(EntryDownloadStateListener owner, boolean show) {
        this.owner = owner;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            owner.activity.downloadAnimation.start();
            owner.activity.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            owner.activity.downloadAnimation.stop();
            // GONE frees the icon's layout space, unlike INVISIBLE.
            owner.activity.downloadIcon.setVisibility(View.GONE);
        }
    }
}
