/*
 * A tab item made of an inflated title and icon. Callers set its text with setTitle and switch
 * between the selected and unselected look with setChecked, which only recolors the title and
 * shows or hides the icon.
 */
package com.renravio.launcher.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravio.launcher.R;

public class BandanTab extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;

    public BandanTab(Context context) {
        this(context, null);
    }

    public BandanTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout directly to the tab, so the
        // returned view is the tab itself and the lookups below search its own children.
        View view = inflater.inflate(R.layout.bandan_tab, this);
        titleView = (TextView) view.findViewById(R.id.tab_title);
        iconView = (ImageView) view.findViewById(R.id.tab_icon);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            titleView.setTextColor(Color.parseColor("#666666"));
            iconView.setVisibility(VISIBLE);
        } else {
            titleView.setTextColor(Color.parseColor("#cccccc"));
            // INVISIBLE rather than GONE keeps the icon's space, so the tab keeps its size when
            // selection changes.
            iconView.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);

    }
}
