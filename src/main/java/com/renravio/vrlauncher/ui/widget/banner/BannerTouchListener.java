/*
 * Pauses BannerView auto-play while a finger is down or moving on the pager and resumes it on
 * release or cancel. Because onTouch returns false, the pager still receives the touch and swipes
 * normally.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements  View.OnTouchListener {
    final BannerView bannerView;

    BannerTouchListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until auto-play has started once there is no handler, so touches leave play state alone;
        // an empty banner list never creates one.
        if (bannerView.handler == null) {
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                bannerView.stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bannerView.startAutoPlay();
                break;
            default:
                break;
        }
        return false;
    }
}
