/*
 * A ViewPager that, while a nested parent is set, asks that parent not to intercept touches at
 * each of dispatch, intercept and touch handling, so a scrolling container around the banner
 * cannot take over a horizontal swipe. With no parent set it behaves as a plain ViewPager.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class DecoratorViewPager extends ViewPager {

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewGroup nestedParent;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (nestedParent != null) {
            // Asked on every event rather than once, because the framework clears the disallow
            // request at the start of each new gesture.
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passing null turns the behavior off.
     */
    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

}
