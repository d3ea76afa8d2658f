/*
 * Pauses ImageBannerView auto-play while the pager is pressed or dragged by dropping message 1000,
 * and posts it again five seconds out on release or cancel. Returning false leaves the touch for
 * the pager to handle.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.view.MotionEvent;
import android.view.View;

class ImageBannerTouchListener implements View.OnTouchListener {
    final ImageBannerView imageBannerView;

    ImageBannerTouchListener(ImageBannerView imageBannerView) {
        this.imageBannerView = imageBannerView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only the pending step is dropped; the handler and its callback remain for the
                // post on release.
                imageBannerView.handler.removeMessages(1000);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                imageBannerView.handler.sendEmptyMessageDelayed(1000, 5000L);
                break;
            default:
                break;
        }
        return false;
    }
}
