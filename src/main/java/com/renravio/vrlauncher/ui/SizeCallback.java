/*
 * Adds each reported package size to the fragment's otherBytes total and logs it. It then posts
 * SizeUpdateRunnable through gameSizeView, so the labels refresh on the UI thread.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;

class SizeCallback implements DeviceInfo.SizeCallback {
    final MeFragment fragment;
    SizeCallback(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public void onSizeReceived(long pkgSize) {
        Logger.logTagged(MeFragment.TAG, "size:" + pkgSize);
        fragment.otherBytes += pkgSize;
        fragment.gameSizeView.post(new SizeUpdateRunnable(this));
    }
}
