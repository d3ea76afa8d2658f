/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.renravio.vrlauncher.util;

import android.widget.Toast;

import com.renravio.vrlauncher.NcyApp;

public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(NcyApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
