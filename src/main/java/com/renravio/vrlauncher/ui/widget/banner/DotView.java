/*
 * Row of page-indicator dots: setCount rebuilds one image per page with the first one checked, and
 * setCurrent moves the check mark, ignoring positions outside the row.
 */
package com.renravio.vrlauncher.ui.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renravio.vrlauncher.R;

public class DotView extends LinearLayout {

    private final Context context;

    public DotView(Context context) {
        super(context);
        this.context = context;
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setCount(int count) {
        // A negative count leaves the existing dots unchanged.
        if (0 <= count) {
            LayoutInflater inflater = LayoutInflater.from(context);
            removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView view = (ImageView) inflater.inflate(R.layout.dot, this, false);
                view.setImageResource(R.drawable.dot_light);
                addView(view);
            }
            // After a rebuild only the first dot is checked, matching the pager's starting page.
            if (0 < count) {
                ((ImageView) getChildAt(0)).setImageResource(R.drawable.dot_checked);
            }
            // One page or none needs no indicator: count 1 hides the row and count 2 shows it.
            setVisibility(count < 2 ? GONE : VISIBLE);
        }
    }

    public void setCurrent(int current) {
        int count = getChildCount();
        // Out-of-range positions are ignored; e.g. with 3 dots, current 3 changes nothing.
        if (0 <= current && current < count) {
            // Resets every dot before checking one, so exactly one stays checked.
            for (int i = 0; i < count; i++) {
                ((ImageView) getChildAt(i)).setImageResource(R.drawable.dot_light);
            }
            ((ImageView) getChildAt(current)).setImageResource(R.drawable.dot_checked);
        }
    }
}
