// Stand-in for ObservableExpandabelListView, which the app's layouts use from the observablescrollview package but the
// library (1.6.0) lacks: an ExpandableListView that reports its scroll to ObservableScrollViewCallbacks as ObservableListView does.
package com.github.ksoichiro.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Unlike the library's ObservableListView, this class keeps none of its scroll fields in saved
 * instance state, so a recreated view counts its offset from zero again.
 */
public class ObservableExpandabelListView extends ExpandableListView {
    private int mPrevFirstVisiblePosition;
    private int mPrevFirstVisibleChildHeight = -1;
    private int mPrevScrolledChildrenHeight;
    private int mPrevScrollY;
    private int mScrollY;
    private SparseIntArray mChildrenHeights = new SparseIntArray();

    private ObservableScrollViewCallbacks mCallbacks;
    private ScrollState mScrollState;
    private boolean mFirstScroll;
    private boolean mDragging;

    private OnScrollListener mOriginalScrollListener;
    private OnScrollListener mScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mOriginalScrollListener != null) {
                mOriginalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            onScrollChanged();
        }
    };

    public ObservableExpandabelListView(Context context) {
        super(context);
        super.setOnScrollListener(mScrollListener);
    }

    public ObservableExpandabelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mScrollListener);
    }

    public ObservableExpandabelListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(mScrollListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mCallbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = mDragging = true;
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
                    mDragging = false;
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // l receives all events through mScrollListener
        mOriginalScrollListener = l;
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    public int getCurrentScrollY() {
        return mScrollY;
    }

    private void onScrollChanged() {
        if (mCallbacks == null || getChildCount() == 0) {
            return;
        }
        int firstVisiblePosition = getFirstVisiblePosition();
        for (int i = firstVisiblePosition, j = 0; i <= getLastVisiblePosition(); i++, j++) {
            mChildrenHeights.put(i, getChildAt(j).getHeight());
        }

        View firstVisibleChild = getChildAt(0);
        if (mPrevFirstVisiblePosition < firstVisiblePosition) {
            // scroll down: add the heights of the rows that went off the top
            int skippedChildrenHeight = 0;
            for (int i = firstVisiblePosition - 1; i > mPrevFirstVisiblePosition; i--) {
                skippedChildrenHeight += mChildrenHeights.get(i, firstVisibleChild.getHeight());
            }
            mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
        } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
            // scroll up: take off the heights of the rows that came back
            int skippedChildrenHeight = 0;
            for (int i = mPrevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                skippedChildrenHeight += mChildrenHeights.get(i, firstVisibleChild.getHeight());
            }
            mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
        } else if (firstVisiblePosition == 0) {
            mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
        }
        if (mPrevFirstVisibleChildHeight < 0) {
            mPrevFirstVisibleChildHeight = 0;
        }
        mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
        mPrevFirstVisiblePosition = firstVisiblePosition;

        mCallbacks.onScrollChanged(mScrollY, mFirstScroll, mDragging);
        mFirstScroll = false;

        if (mPrevScrollY < mScrollY) {
            mScrollState = ScrollState.UP;
        } else if (mScrollY < mPrevScrollY) {
            mScrollState = ScrollState.DOWN;
        } else {
            mScrollState = ScrollState.STOP;
        }
        mPrevScrollY = mScrollY;
    }
}
