/*
 * Adds pixel scroll reporting to the pull-to-refresh list. Each onScroll turns the list position
 * into an offset and hands it to the registered ObservableScrollViewCallbacks. A touch down,
 * caught in onInterceptTouchEvent, starts a gesture. onScroll reports offsets and tracks the
 * direction. The up or cancel in onTouchEvent reports the last direction. Without callbacks none
 * of this runs and the list behaves as its parent.
 */
package com.renravio.vrlauncher.ui.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * XListView that reports its scrolling to ObservableScrollViewCallbacks, as ObservableListView does.
 */
public class ObservableXListView extends XListView {

    private ObservableScrollViewCallbacks mCallbacks;
    // heights of the rows seen so far, by position, to work out the scroll offset
    private final SparseIntArray mChildrenHeights = new SparseIntArray();
    /**
     * Offset sent in the previous report; the direction comes from comparing the new offset with
     * it.
     */
    private int mPrevScrollY;
    private ScrollState mScrollState = ScrollState.STOP;
    /**
     * True from a touch down until the first offset report after it.
     */
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableXListView(Context context) {
        super(context);
    }

    public ObservableXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * show the loading header while the first page loads.
     */
    public void showLoading() {
        startLoading();
    }

    /**
     * a load has finished: reset the header and the footer.
     */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore(true);
    }

    public void updateFooter(boolean hasMore) {
        stopLoadMore(hasMore);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        // Rows that are off screen keep the height last seen for them; a position never seen reads
        // as 0 in the sum below.
        for (int i = 0; i < getChildCount(); i++) {
            mChildrenHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        // Example: first visible position 2, cached heights 100 and 120, first child top -30, so
        // the offset is 30 + 100 + 120 = 250.
        int scrollY = -getChildAt(0).getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            scrollY += mChildrenHeights.get(i);
        }

        mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
        mFirstScroll = false;
        // An unchanged offset keeps the previous direction; only a new touch down resets it to
        // STOP.
        if (mPrevScrollY < scrollY) {
            mScrollState = ScrollState.UP;
        } else if (scrollY < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        }
        mPrevScrollY = scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // the down event may go to a row, so it is caught here
            mFirstScroll = mDragging = true;
            mScrollState = ScrollState.STOP;
            mCallbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only up or cancel end a drag; the state reported is the last direction
                    // onScroll found, or STOP if there was none since the down.
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
