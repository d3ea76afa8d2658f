/*
 * Paints a filled half-oval in the app's main color as wide as the screen. The width is read once,
 * when the view is constructed.
 */
package com.renravio.launcher.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renravio.launcher.NcyApp;
import com.renravio.launcher.R;
import com.renravio.launcher.util.DensityUtil;

public class ArcView extends View {

    /**
     * Comes from the display metrics, not from the view's measured width, so the arc always spans
     * the whole screen width.
     */
    private int screenWidth = 0;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = NcyApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        Paint flagPaint = new Paint();
        flagPaint.setColor(NcyApp.getInstance().getResources().getColor(R.color.main));
        flagPaint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, screenWidth, DensityUtil.dpToPx(36));
        // Start angle 180 and sweep 180 run clockwise from the left edge over the top to the right
        // edge, which gives the upper half of the oval. With useCenter false, the fill runs only
        // up to the chord.
        canvas.drawArc(rect, 180, 180, false, flagPaint);
    }
}
