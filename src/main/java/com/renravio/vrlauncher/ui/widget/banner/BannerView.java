/*
 * Shows a list of Banner items as a swipeable, auto-advancing pager with a dot indicator.
 * setBanners installs the adapter, touch listener and dot count, then starts auto-play, which
 * posts message 1000 to a lazily created Handler. BannerHandlerCallback turns the page and posts
 * again, BannerPageListener moves the dot, and BannerTouchListener pauses play during touches. The
 * autoPlaying flag stops repeated start calls from stacking timers. Callers set source and
 * category, which are read only when a page is clicked, to pick the tracking event.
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
import com.renravio.vrlauncher.model.bean.Banner;
import com.renravio.vrlauncher.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {


    private static final String TAG = BannerView.class.getSimpleName();
    private Context context;
    DecoratorViewPager viewPager;
    DotView dotView;
    /**
     * True while the timer loop is running; startAutoPlay and stopAutoPlay check it before posting
     * or removing message 1000.
     */
    private boolean autoPlaying = false;
    /**
     * Number of banners, set by setBanners and used as the modulus when auto-play wraps back to
     * the first page.
     */
    int count;

    /**
     * Created by the first startAutoPlay call on a non-empty list and null before that, which
     * BannerTouchListener checks.
     */
    Handler handler;
    /**
     * Read by BannerItemClickListener to build the fallback tracking label.
     */
    String category;
    /**
     * Read by BannerItemClickListener to tag the launch origin and choose the tracking event.
     */
    String source;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public BannerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_banner, this,
                true);
        viewPager = (DecoratorViewPager) view.findViewById(R.id.banner);
        dotView = (DotView) view.findViewById(R.id.index);
        // The page listener is set once here, so it stays in place when later setBanners calls
        // swap adapters.
        viewPager.setOnPageChangeListener(new BannerPageListener(this));
    }

    public void startAutoPlay() {
        // Returns early when a timer is already pending or when there is no page to move to.
        if (autoPlaying || count == 0) {
            return;
        }

        if (handler == null) {
            // The Handler binds to the looper of the thread that first starts play, and every
            // later step reuses it.
            handler = new Handler(handlerCallback);
        }
        // message 1000 advances the banner after 5 seconds
        handler.sendEmptyMessageDelayed(1000, 5000L);
        autoPlaying = true;
    }

    /**
     * Built during field initialization with this view as its target; startAutoPlay passes it to
     * the Handler it creates.
     */
    private Handler.Callback handlerCallback = new BannerHandlerCallback(this);

    public void setBanners(ViewGroup nestedParent, List<Banner> banners) {
        // Gives the pager the surrounding container it should stop from intercepting touches; see
        // DecoratorViewPager.
        viewPager.setNestedpParent(nestedParent);
        BannerAdapter adapter = new BannerAdapter(context, banners);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setOnTouchListener(new BannerTouchListener(this));
        // The dots and count both come from the new list, so an empty list hides the indicator and
        // does not start auto-play.
        dotView.setCount(banners.size());
        count = banners.size();
        if (count != 0) {
            startAutoPlay();
        }
    }

    public void stopAutoPlay() {
        if (!autoPlaying || handler == null) {
            return;
        }
        // Only message 1000 is cleared; the handler is kept for a later startAutoPlay.
        handler.removeMessages(1000);
        autoPlaying = false;
    }

    public void releaseHandler() {
        if (handler != null) {
            // Passing null clears every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setCategorySource(String category) {
        this.category = category;
    }

    public void setSource(String source) {
        this.source = source;
    }

    class BannerAdapter extends PagerAdapter {
        /**
         * Lets click listeners reach the owning view's source and category through the adapter.
         */
        final BannerView bannerView = BannerView.this;
        Context context;
        private LayoutInflater inflater;
        List<Banner> banners = new ArrayList<>();
        /**
         * Cache of page views by position, sized to the list at construction, so a page shown
         * again after destroyItem reuses its view and image instead of inflating a new one.
         */
        private SimpleDraweeView[] items;

        public BannerAdapter(Context context, List<Banner> banners) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.banners = banners;
            items = new SimpleDraweeView[this.banners.size()];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The first visit inflates the view and loads the cover; an empty coverAccess leaves
            // the view with no image.
            if (items[position] == null) {
                items[position] = (SimpleDraweeView) inflater.inflate(R.layout.banner_item, container, false);
                if (!TextUtils.isEmpty(banners.get(position).coverAccess)) {
                    items[position].setImageURI(Uri.parse(banners.get(position).coverAccess));
                }
                Logger.logTagged(TAG, "instantiateItem:" + banners.get(position).coverAccess);
            }
            // Each instantiation attaches a new listener, replacing the previous one on the cached
            // view.
            items[position].setOnClickListener(new BannerItemClickListener(this, position));
            container.addView(items[position]);
            return items[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in items for reuse.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity comparison is enough.
            return view == object;
        }
    }

}
