/*
 * Auto-play step for ImageBannerView: message 1000 posts itself again five seconds later and pages
 * forward, wrapping with the page count captured when this callback was built, so a new image list
 * needs a new callback.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.os.Handler;
import android.os.Message;

class ImageBannerHandlerCallback implements Handler.Callback {

    /**
     * Fixed at construction; ImageBannerView.scheduleNext builds a new Handler and callback for
     * each list.
     */
    final int count;

    final ImageBannerView imageBannerView;

    ImageBannerHandlerCallback(ImageBannerView imageBannerView, int count) {
        this.imageBannerView = imageBannerView;
        this.count = count;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // an empty banner has no page to advance to
        if (msg.what == 1000 && count != 0) {
            imageBannerView.handler.sendEmptyMessageDelayed(1000, 5000L);
            // Example: with count 4 and current item 3, (3 + 1) % 4 gives 0, returning to the
            // first image.
            imageBannerView.viewPager.setCurrentItem((imageBannerView.viewPager.getCurrentItem() + 1) % count, true);
        }
        return false;
    }
}
