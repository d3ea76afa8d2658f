/*
 * The strip works only after setViewPager, which puts its own PageListener on the pager and builds
 * the tabs. Swiping feeds the current page and fraction into shared fields, scrolls the strip and
 * redraws the indicator. A tab click goes the other way: it tells the listener and moves the
 * pager, whose callbacks then update the strip. notifyDataSetChanged rebuilds the tabs, so it must
 * run again whenever the adapter's pages change.
 */
package com.renravio.vrlauncher.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.vrlauncher.R;

/**
 * Tabs for a ViewPager (after astuetz's PagerSlidingTabStrip): one tab per page, titled by the adapter's
 * page titles or, when the adapter is a {@link IconTabProvider}, by its icons. An indicator under the tabs follows the
 * pages as they scroll; a click on a tab tells the OnTabSelectedListener and opens that page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * A pager adapter that gives an icon for each tab instead of a title.
     */
    public interface IconTabProvider {
        /**
         * Called for each page index from 0 to count minus 1 when the tabs are rebuilt; the result
         * goes straight to the ImageButton.
         */
        int getPageIconResId(int position);
    }

    public interface OnTabSelectedListener {
        /**
         * Called only for clicks, before the pager moves; a swipe to another page does not call
         * it.
         */
        void onTabSelected(int position);
    }

    // android:textSize and android:textColor of the strip apply to the text tabs
    private static final int[] ATTRS = new int[]{android.R.attr.textSize, android.R.attr.textColor};

    /**
     * One child per page, in page order: child i is the tab of page i, and onDraw and the
     * listeners index it that way.
     */
    private final LinearLayout tabsContainer;
    /**
     * Shared by all tabs. With shouldExpand each tab gets width 0 and weight 1, so the tabs split
     * the strip evenly; otherwise each wraps its content.
     */
    private final LinearLayout.LayoutParams defaultTabLayoutParams;
    private final LinearLayout.LayoutParams expandedTabLayoutParams;
    /**
     * Draws both the indicator and the underline, with its colour set before each.
     */
    private final Paint rectPaint;
    private final Paint dividerPaint;

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabSelectedListener tabSelectedListener;

    /**
     * The adapter's count at the last rebuild; the loops use it instead of the live count so they
     * stay in step with the container's children.
     */
    private int tabCount;
    /**
     * The page at the left during a swipe, and the fraction from 0 to 1 of the way to the next
     * page, as the pager reports them.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * The last x passed to scrollTo, so repeated callbacks with the same target don't scroll
     * again.
     */
    private int lastScrollX = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;
    /**
     * These sizes are in dp (text size in sp) until the constructor turns them into pixels; styled
     * attributes then replace them with pixel values.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int dividerWidth = 1;
    private int tabTextSize = 12;
    private ColorStateList tabTextColor = ColorStateList.valueOf(0xFF666666);
    private int tabBackgroundResId = R.drawable.background_tab;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        // Uses the psts theme attribute as the default style, so a theme can style every strip at
        // once.
        this(context, attrs, R.attr.psts);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab container to the strip's width, which expanded tabs
        // need. Without setWillNotDraw(false) this ViewGroup would skip onDraw, where the
        // indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, at density 2 the 52 dp offset becomes 104 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        // The indices 0 and 1 below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        tabTextSize = a.getDimensionPixelSize(0, tabTextSize);
        // The default grey is kept when no text colour is given.
        if (a.hasValue(1)) {
            tabTextColor = a.getColorStateList(1);
        }
        a.recycle();

        // defStyle is passed here so a style from the theme's psts attribute applies before the
        // view's own attributes.
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip, defStyle, 0);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    /**
     * Must be called before anything else: until then pager is null, and rebuilding, styling and
     * tab clicks all use it. It replaces any page listener already on the pager, so other
     * listeners must come through setOnPageChangeListener.
     */
    public void setViewPager(ViewPager pager, OnTabSelectedListener listener) {
        this.pager = pager;
        this.tabSelectedListener = listener;
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /**
     * The strip listens to the pager itself; other page listeners go here.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Needs an adapter on the pager. Call it after the pages or their titles change; it rebuilds
     * every tab.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            if (adapter instanceof IconTabProvider) {
                ImageButton tab = new ImageButton(getContext());
                tab.setImageResource(((IconTabProvider) adapter).getPageIconResId(i));
                addTab(i, tab);
            } else {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                addTab(i, tab);
            }
        }
        // Taken from the pager so that the first scroll and draw start at the page shown.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
        requestLayout();
    }

    private void addTab(int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new TabClickListener(position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Inserting at position keeps the container's child order equal to the page order.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            // The selected state lets a state-list background or text colour mark the current tab.
            v.setSelected(i == pager.getCurrentItem());
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(tabTextColor);
                tab.setAllCaps(textAllCaps);
            }
        }
    }

    /**
     * Keeps the target tab scrollOffset px from the left edge. For example, a tab at left 300 with
     * offset 0 and scrollOffset 104 scrolls to 196. The first tab with no offset scrolls to its
     * own left edge.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only when the bounds changed, so that an ordinary relayout doesn't undo the user's
        // scrolling of the strip.
        if (changed) {
            scrollToChild(currentPosition, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor, and with no tabs, since getChildAt would return null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // indicator under the current tab, sliding towards the next one while the pages scroll
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The indicator moves from the current tab towards the next by linear interpolation. With
        // offset 0.25, current 0..100 and next 100..250, it spans 25..137.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // underline along the whole strip
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so the underline covers the indicator's lowest
        // underlineHeight px.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // dividers between the tabs
        dividerPaint.setColor(dividerColor);
        // There are tabCount minus 1 dividers, each at the right edge of a tab other than the
        // last.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The strip scrolls in proportion to the swipe: halfway past a 200 px tab adds 100 px.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            // Redraws the indicator at the new fraction.
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the swipe settles, this snaps to the current page with no fraction,
                // whatever the last scroll callback reported.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < tabCount; i++) {
                // Only the selected flags change here; text size and colours are set by
                // updateTabStyles.
                tabsContainer.getChildAt(i).setSelected(i == position);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (tabSelectedListener != null) {
                // The listener hears of the click first, then the pager moves, which fires
                // PageListener.onPageSelected.
                tabSelectedListener.onTabSelected(position);
            }
            pager.setCurrentItem(position);
        }
    }
}
