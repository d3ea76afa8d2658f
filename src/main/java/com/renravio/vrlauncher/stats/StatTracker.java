/*
 * Thin static wrappers over the StatService analytics calls, for custom events and for resume and
 * pause of activities and support fragments.
 */
package com.renravio.vrlauncher.stats;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.renravio.vrlauncher.NcyApp;

public class StatTracker {

    /**
     * Events are sent with the application context, so callers need no Activity at hand.
     */
    public static void trackEvent(String id, String label){
        StatService.onEvent(NcyApp.getAppContext(), id, label);
    }

    public static void trackResume(Activity activity){
        StatService.onResume(activity);
    }

    public static void trackPause(Activity activity){
        StatService.onPause(activity);
    }

    public static void trackResume(Fragment fragment){
        StatService.onResume(fragment);
    }

    public static void trackPause(Fragment fragment){
        StatService.onPause(fragment);
    }

}
