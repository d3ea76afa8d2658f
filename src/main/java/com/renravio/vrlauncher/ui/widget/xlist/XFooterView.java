/*
 * Inflates the footer layout as one child whose params the list's load-more code reads and writes.
 * setState switches arrow, progress bar and hint, the bottom margin pads the content while the
 * list is pulled up, and hide or show set the content to zero or wrapped height without removing
 * the footer.
 */
package com.renravio.vrlauncher.ui.widget.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.vrlauncher.R;

/**
 * Load-more footer of XListView. States: 0 normal, 1 ready (release to load), 2 loading, 3 no more data.
 */
class XFooterView extends LinearLayout {

    private final View mContentView;
    private final View mArrowView;
    private final View mProgressBar;
    private final TextView mHintView;

    XFooterView(Context context) {
        super(context);
        // Inflated without attaching, so addView gives it LinearLayout params, which every cast to
        // LayoutParams below relies on.
        mContentView = LayoutInflater.from(context).inflate(R.layout.vw_footer, this, false);
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mArrowView = findViewById(R.id.footer_arrow);
        mProgressBar = findViewById(R.id.footer_progressbar);
        mHintView = (TextView) findViewById(R.id.footer_hint_text);
    }

    void setState(int state) {
        mArrowView.setVisibility(state == 0 || state == 1 ? View.VISIBLE : View.GONE);
        mArrowView.setRotation(state == 1 ? 180.0f : 0.0f);
        mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        // In state 2 the hint is invisible rather than gone, so it still takes its room.
        mHintView.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
        // State 2 keeps the old hint text; a number outside 0 to 3 hides arrow and progress bar
        // and also keeps the old text.
        if (state == 0) {
            mHintView.setText(R.string.footer_hint_load_normal);
        } else if (state == 1) {
            mHintView.setText(R.string.footer_hint_load_ready);
        } else if (state == 3) {
            mHintView.setText("没有更多了");
        }
    }

    void setBottomMargin(int height) {
        // A negative height is ignored, leaving the previous margin.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * hide the footer content (no height).
     */
    void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * show the footer content again.
     */
    void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
