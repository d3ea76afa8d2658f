/*
 * Shows at most one overlay view over other apps, at the right edge and vertically centred. A tap
 * on its floatview child removes it and starts the app's launch intent. The static floatWindow
 * field is the shared state: it is non-null while the overlay is attached, so further calls do
 * nothing until the tap clears it.
 */
package com.pelvevik.TEST;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.util.PermissionChecker;

/**
 * The float button shown over a game opened from the store; tapping it brings the store back.
 * Needs the float window permission (see PermissionChecker.hasFloatPermission).
 */
public class FloatWindow {
    private static View floatWindow;

    public static void showFolatWindow(Activity activity) {
        // Returns early when the overlay is already shown or the overlay permission is missing, so
        // a second view is never added.
        if (floatWindow != null || !PermissionChecker.hasFloatPermission()) {
            return;
        }
        // Uses the application context, so the view and its click handler keep no reference to the
        // passed activity.
        final Context context = activity.getApplicationContext();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_SYSTEM_ALERT before it. FLAG_NOT_FOCUSABLE lets key input go to the window
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        floatWindow = LayoutInflater.from(context).inflate(R.layout.floatwindow, null);
        floatWindow.findViewById(R.id.floatview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed and the field cleared before the activity starts, so a later
                // showFolatWindow call can add the overlay again.
                windowManager.removeView(floatWindow);
                floatWindow = null;
                // back to the app's task, as its launcher icon does
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from the
                // application context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        });
        windowManager.addView(floatWindow, params);
    }
}
