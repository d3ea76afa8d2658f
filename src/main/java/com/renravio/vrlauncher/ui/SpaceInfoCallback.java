/*
 * When the local loader reports a Long, it stores the value as the fragment's restBytes and
 * schedules SpaceRefreshRunnable 500 ms later. Errors are ignored, and the labels keep their
 * current values.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.localization.LocalCallback;

class SpaceInfoCallback implements LocalCallback {
    final MeFragment fragment;

    SpaceInfoCallback(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onLoaded(Object o) {
        fragment.restBytes = (Long)o;
        fragment.uiHandler.postDelayed(new SpaceRefreshRunnable(this), 500L);
    }

    @Override
    public void onError(String e) {
    }

}
