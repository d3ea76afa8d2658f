/*
 * Shows a fixed array of image URLs as an auto-advancing pager with dots. setBanners builds the
 * adapter, touch listener and dot count, then scheduleNext replaces any old Handler with one whose
 * ImageBannerHandlerCallback holds the new count, and posts the first step. Unlike BannerView
 * there is no playing flag: the handler's queue carries the timer, touches remove and post message
 * 1000 directly, and stopAutoPlay empties the queue.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.Logger;

/**
 * Image only ImageBanner
 */
public class ImageBannerView extends FrameLayout {

    private Context context;
    DecoratorViewPager viewPager;
    DotView dotView;
    /**
     * Replaced on each setBanners call and shared with the callback and touch listener, which post
     * and remove message 1000 on it.
     */
    Handler handler;

    public ImageBannerView(Context context) {
        this(context, null);
    }

    public ImageBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Clearing the old handler first ends the previous list's loop, whose callback holds the old
     * count.
     */
    private void scheduleNext(int count) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler(new ImageBannerHandlerCallback(this, count));
        // The first step fires five seconds after the list is set, and the callback keeps the loop
        // going from there.
        handler.sendEmptyMessageDelayed(1000, 5000L);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_banner, this,
                true);
        viewPager = (DecoratorViewPager) view.findViewById(R.id.banner);
        dotView = (DotView) view.findViewById(R.id.index);
        // Set once; the listener reads dotView, which setBanners resizes for each list.
        viewPager.setOnPageChangeListener(new ImageBannerPageListener(this));
    }

    public void stopAutoPlay() {
        if (handler != null) {
            // Clears all pending messages; a later touch release or setBanners call posts a step
            // again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setBanners(ViewGroup nestedParent, String[] urls) {
        viewPager.setNestedpParent(nestedParent);
        ImageBannerAdapter adapter = new ImageBannerAdapter(context, urls);
        viewPager.setAdapter(adapter);
        viewPager.setOnTouchListener(new ImageBannerTouchListener(this));
        // An array of one image hides the dots; see DotView.setCount.
        dotView.setCount(urls.length);
        scheduleNext(urls.length);
    }

    static class ImageBannerAdapter extends PagerAdapter {
        private SimpleDraweeView[] items;
        private LayoutInflater inflater;
        private String[] urls;
        /**
         * Used in place of urls when urls is null, both for page images and for the page count.
         */
        private int[] imageResIds;


        public ImageBannerAdapter(Context context, String[] urls) {
            inflater = LayoutInflater.from(context);
            this.urls = urls;
            // Page views are cached by position and reused after destroyItem, so each image loads
            // once per adapter.
            items = new SimpleDraweeView[this.urls.length];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.logTagged("ImageBannerView", "instantiateItem");
            if (items[position] == null) {
                items[position] = (SimpleDraweeView) inflater.inflate(R.layout.image_banner_item, container, false);
                // With no URL array, each page shows a drawable resource from imageResIds instead.
                if (urls == null) {
                    items[position].setImageResource(imageResIds[position]);
                } else {
                    // An empty entry leaves its page with no image.
                    if (!TextUtils.isEmpty(urls[position])) {
                        items[position].setImageURI(Uri.parse(urls[position]));
                    }
                }
            }
            items[position].setOnClickListener(new ImageBannerItemClickListener(this));
            container.addView(items[position]);
            return items[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detached only; the cached view is added back on the next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The page count follows whichever source the images come from.
            return urls == null ? imageResIds.length : urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
