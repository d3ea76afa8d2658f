package com.renravio.vrlauncher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Starry-sky background of the hub. The sky bitmap is larger than the view and drifts with the
 * offset that the gyroscope gives, easing towards it frame by frame.
 */
public class StarrySkyView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private float offsetX;
    private float offsetY;
    private int targetX;
    private int targetY;

    public StarrySkyView(Context context) {
        super(context);
    }

    public StarrySkyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /**
     * @param x horizontal shift of the sky from its centred place, in pixels
     * @param y vertical shift, in pixels
     */
    public void setOffset(int x, int y) {
        targetX = x;
        targetY = y;
        invalidate();
    }

    /**
     * stops the drift and frees the sky bitmap; setBitmap brings the sky back.
     */
    public void pause() {
        Bitmap old = bitmap;
        bitmap = null;
        offsetX = offsetY = 0;
        targetX = targetY = 0;
        if (old != null) {
            old.recycle();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // keep the sky covering the view: the offset can't go past the bitmap's margin
        int maxX = Math.max(0, (bitmap.getWidth() - getWidth()) / 2);
        int maxY = Math.max(0, (bitmap.getHeight() - getHeight()) / 2);
        float toX = Math.max(-maxX, Math.min(maxX, targetX));
        float toY = Math.max(-maxY, Math.min(maxY, targetY));
        offsetX += (toX - offsetX) * 0.1f;
        offsetY += (toY - offsetY) * 0.1f;

        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f + offsetX,
                (getHeight() - bitmap.getHeight()) / 2f + offsetY, paint);

        if (Math.abs(toX - offsetX) > 0.5f || Math.abs(toY - offsetY) > 0.5f) {
            postInvalidateOnAnimation();
        }
    }
}
