package com.renravio.vrlauncher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.renravio.vrlauncher.R;

import java.util.Random;

/**
 * Paints a starry sky for StarrySkyView: the star_bg background with stars scattered over it,
 * a screen in size plus a margin on each side for the sky to drift.
 */
public class StarryBitmapFactory {

    private static final int MARGIN_DP = 40;
    // one star for this many square dp
    private static final int AREA_PER_STAR_DP = 2500;

    private final Context context;
    private final Random random = new Random();

    public StarryBitmapFactory(Context context) {
        this.context = context;
    }

    public Bitmap createBitmap() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int margin = (int) (MARGIN_DP * dm.density);
        int width = dm.widthPixels + 2 * margin;
        int height = dm.heightPixels + 2 * margin;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Drawable background = context.getResources().getDrawable(R.drawable.star_bg);
        background.setBounds(0, 0, width, height);
        background.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count = (int) (width * height / (AREA_PER_STAR_DP * dm.density * dm.density));
        for (int i = 0; i < count; i++) {
            // mostly small faint stars, a few bright ones
            float radius = dm.density * (0.4f + random.nextFloat() * random.nextFloat() * 1.6f);
            paint.setColor(Color.argb(80 + random.nextInt(176), 255, 255, 235 + random.nextInt(21)));
            canvas.drawCircle(random.nextFloat() * width, random.nextFloat() * height, radius, paint);
        }
        return bitmap;
    }
}
