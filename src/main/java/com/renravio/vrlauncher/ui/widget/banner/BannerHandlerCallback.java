/*
 * Drives BannerView's auto-play: each message 1000 posts itself again five seconds later and pages
 * the shared view pager forward, so the loop keeps running until BannerView removes the pending
 * message.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.os.Handler;
import android.os.Message;

class BannerHandlerCallback implements Handler.Callback {

    final BannerView bannerView;

    BannerHandlerCallback(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other message codes pass through, and returning false lets the Handler's own
        // handleMessage run as well.
        if (msg.what == 1000) {
            // reschedule, then move to the next page (wrapping around)
            bannerView.handler.sendEmptyMessageDelayed(1000, 5000L);
            // Example: with count 3 and current item 2, (2 + 1) % 3 gives 0, so the pager scrolls
            // back to the first page.
            bannerView.viewPager.setCurrentItem
                    ((bannerView.viewPager.getCurrentItem() + 1) % bannerView.count, true);
        }
        return false;
    }
}
