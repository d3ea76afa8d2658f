/*
 * Extends ListView with a pull-down refresh header and a pull-up or auto load-more footer. Touch
 * moves resize the header's visible height or the footer's bottom margin. Releasing past a
 * threshold switches the view into refreshing or loading state and calls XListViewListener, and a
 * Scroller animates the header or footer back through computeScroll. The list registers itself as
 * its own scroll listener and forwards events to the one the caller sets. Callers end each cycle
 * with stopRefresh or stopLoadMore.
 */
package com.renravio.vrlauncher.ui.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renravio.vrlauncher.R;

/**
 * ListView that supports pull-refresh and auto-load features.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Raw Y of the previous touch event; -1 means no event has been seen since the last gesture
     * ended, so the next event seeds it.
     */
    private float mLastY = -1;

    private XHeaderView mHeaderView;
    private TextView mRefreshTimeView;

    /**
     * Visible header height past which a release starts a refresh; while refreshing, the header
     * settles back to this height.
     */
    int mPullRefreshHeight;
    RelativeLayout mHeaderContent;

    private Scroller mScroller; // used for scroll back
    private OnScrollListener mScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    private XListViewListener mListener;

    // -- footer view
    private XFooterView mFooterView;

    // total list items, used to detect is at the bottom of listview.
    private int mTotalItemCount;

    // for mScroller, 0 means scrolling the header back, 1 means scrolling the footer back.
    private int mScrollTarget;
    /**
     * Guards setAdapter so that the footer container is added to the list only once.
     */
    private boolean mFooterAdded = false;

    private LinearLayout mFooterContainer;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing = false;
    private boolean mPullLoadEnabled = true;
    /**
     * Off by default; when on, coming to rest at the end of the list starts a load without a drag.
     */
    private boolean mAutoLoadEnabled = false;
    private boolean mLoading = false;


    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * enable or disable pull down refresh feature.
     *
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnabled = enable;
        // INVISIBLE rather than GONE keeps the header content's space, so only its contents
        // disappear.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnabled = enable;
        if (!mPullLoadEnabled) {
            mFooterView.setBottomMargin(0);
            mFooterView.hide();
            // Negative bottom padding equal to the footer height pulls it out of sight, and
            // clearing the click listener stops taps from loading.
            mFooterView.setPadding(0, 0, 0, mFooterView.getHeight() * -1);
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any stale loading flag so that the next pull or click can start a load.
            mLoading = false;
            mFooterView.setPadding(0, 0, 0, 0);
            mFooterView.show();
            mFooterView.setState(0);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * enable or disable auto load more feature when scroll to bottom.
     *
     * @param enable
     */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnabled = enable;
    }

    /**
     * stop refresh, reset header view.
     */
    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            resetHeader();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore(boolean hasMore) {
        // The footer is shown even if no load was running; its state changes only when one was.
        mFooterView.show();
        if (mLoading) {
            mLoading = false;

            if (hasMore) {
                mFooterView.setState(0);


            } else {
                // no more data to load
                mFooterView.setState(3);


            }
        }
    }

    public void hideFooter() {
        mFooterView.hide();
    }

    public void setRefreshTime(String time) {
        mRefreshTimeView.setText(time);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registers this view as the real scroll listener; setOnScrollListener is overridden to
        // store the caller's listener for forwarding instead.
        super.setOnScrollListener(this);

        // init header view
        mHeaderView = new XHeaderView(context);
        mHeaderContent = (RelativeLayout) mHeaderView.findViewById(R.id.header_content);
        mRefreshTimeView = (TextView) mHeaderView.findViewById(R.id.header_hint_time);
        addHeaderView(mHeaderView);

        // init footer view
        mFooterView = new XFooterView(context);

        mFooterContainer = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        mFooterContainer.addView(mFooterView, layoutParams);

        final ViewTreeObserver viewTreeObserver = mHeaderView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        }
    }

    public void startRefresh() {

        // Opens the header to exactly the threshold and enters refreshing state 2;
        // onRefreshTriggered then calls the listener only when pull refresh is enabled and a
        // listener is set.
        mHeaderView.setVisibleHeight(mPullRefreshHeight);

        if (mPullRefreshEnabled && !mRefreshing) {
            if (mHeaderView.getVisibleHeight() > mPullRefreshHeight) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }

        mRefreshing = true;
        mHeaderView.setState(2);
        onRefreshTriggered();

    }

    /**
     * show the refreshing header without calling the listener (the caller loads by itself).
     */
    public void startLoading() {
        mHeaderView.setVisibleHeight(mPullRefreshHeight);
        mRefreshing = true;
        mHeaderView.setState(2);
    }

    private void updateHeader(float delta) {
        // The delta is already damped by the caller and is truncated to int before being added to
        // the current height.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());

        // Sets state 1 once the header is dragged past the threshold and state 0 below it; the
        // state is left alone while a refresh is running.
        if (mPullRefreshEnabled && !mRefreshing) {
            // it's pulling down list to refresh.
            // if header view is fully displayed, set it to ready state.
            if (mHeaderView.getVisibleHeight() > mPullRefreshHeight) {
                mHeaderView.setState(1);
            } else {
                mHeaderView.setState(0);
            }
        }

        // Keeps the list pinned at its top while the header grows.
        setSelection(0); // scroll to top each time
    }

    private void updateFooter(float delta) {
        // Works like updateHeader but on the footer's bottom margin, with a fixed threshold of 50
        // instead of a measured height.
        int bottomMargin = mFooterView.getBottomMargin() + (int) delta;

        if (mPullLoadEnabled && !mLoading) {
            // it's pulling up list to load more.
            // if footer view is fully displayed, set it to ready state.
            if (bottomMargin > 50) {
                mFooterView.setState(1);
            } else {
                mFooterView.setState(0);
            }
        }
        mFooterView.setBottomMargin(bottomMargin);
    }

    /**
     * reset header view's height.
     */
    private void resetHeader() {
        // There is nothing to animate when the header is hidden, or when a refresh is running and
        // the header is already at or below the threshold.
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) return;
        if (mRefreshing && height <= mPullRefreshHeight) return;
        // The target is 0 unless a refresh is running above the threshold; e.g. height 300 with
        // threshold 200 while refreshing scrolls by -100 to 200 over 400 ms, and otherwise by -300
        // to 0.
        int finalHeight = 0;
        if (mRefreshing && height > mPullRefreshHeight) {
            finalHeight = mPullRefreshHeight;
        }
        mScrollTarget = 0;
        mScroller.startScroll(0, height, 0, finalHeight - height, 400);

        // trigger computeScroll
        invalidate();
    }

    private void resetFooterPosition() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollTarget = 1;
            // Animates the margin from its current value down to 0 over 400 ms; a margin of 0 or
            // less starts nothing.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);

            // trigger computeScroll
            invalidate();
        }
    }

    private void notifyScrollChanged() {
        // Only listeners that implement XListViewScrollListener are told that the header or footer
        // moved; plain OnScrollListeners are not.
        if (mScrollListener instanceof XListViewScrollListener) {
            ((XListViewScrollListener) mScrollListener).onScrolled(this);
        }
    }

    /**
     * Setting the loading flag first blocks auto load and footer ready-state updates until
     * stopLoadMore clears it.
     */
    void startLoadMore() {
        mLoading = true;
        mFooterView.setState(2);
        onLoadMoreTriggered();
    }

    private void onRefreshTriggered() {
        if (mPullRefreshEnabled && null != mListener) {
            mListener.onRefresh();
        }
    }

    private void onLoadMoreTriggered() {
        if (mPullLoadEnabled && null != mListener) {
            mListener.onLoadMore();
        }
    }

    @Override
    public void computeScroll() {
        // On each frame while the scroller runs, its current Y is applied to the target chosen by
        // mScrollTarget, and postInvalidate schedules the next frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollTarget == 0) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();

            notifyScrollChanged();
        }
        super.computeScroll();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which compares the last visible position with it to decide when a
        // drag should move the footer.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

        // getCount includes the header and footer views, so this fires when the last row, the
        // footer container, is visible after scrolling stops.
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE) && mAutoLoadEnabled && !mLoading && (getLastVisiblePosition() >= (getCount() - 1))) {
            startLoadMore();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Dividing by 1.8 damps the drag; e.g. a 90 px finger move changes the header
                // height or footer margin by 50. The header takes priority when the first item is
                // visible.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeader(deltaY / 1.8f);
                    notifyScrollChanged();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1 && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooter(-deltaY / 1.8f);
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the gesture: a
                // refresh starts if the header was released past the threshold, and the header
                // then animates back.
                mLastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (mPullRefreshEnabled && !mRefreshing && mHeaderView.getVisibleHeight() > mPullRefreshHeight) {
                        mRefreshing = true;
                        mHeaderView.setState(2);
                        onRefreshTriggered();
                    }
                    resetHeader();
                } else if (getLastVisiblePosition() >= mTotalItemCount - 1) {
                    // A load starts only if the footer is released with a margin above 50; the
                    // margin then springs back to 0.
                    if (mPullLoadEnabled && mFooterView.getBottomMargin() > 50) {
                        startLoadMore();
                    }
                    resetFooterPosition();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterContainer);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener l) {
        mListener = l;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // The listener is only stored, not registered, so the list stays its own scroll listener
        // and forwards events to this one.
        mScrollListener = l;
    }

    public interface XListViewScrollListener extends AbsListView.OnScrollListener {

        /**
         * Called from notifyScrollChanged on header drags and on each frame of the scroller
         * animation.
         */
        void onScrolled(View listView);

    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
