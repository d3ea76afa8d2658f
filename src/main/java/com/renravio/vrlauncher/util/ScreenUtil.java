/*
 * Reads display metrics from the given context, or the application's when it is null, to convert
 * dp and give screen size.
 */
package com.renravio.vrlauncher.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.renravio.vrlauncher.NcyApp;

public class ScreenUtil {

    public static int dpToPx(int dp) {
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * getDisplayMetrics(null).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    // without a context the application's one is used
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            context = NcyApp.getAppContext();
        }
        return context.getResources().getDisplayMetrics();
    }
}
