package com.renravio.vrlauncher.util;

import android.app.Activity;
import android.content.Intent;

import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.R;

import org.galvodex.autoinstaller.service.installer.SystemUtil;

/**
 * Where to switch on the float window feature: MIUI has its own permission screen for it.
 */
public class AccessibilityUtil {

    public static boolean isMiuiDevice() {
        return SystemUtil.isMIUI();
    }

    /**
     * Whether the system has its own screen for the app's permissions (MIUI's permission editor).
     */
    public static boolean hasCustomSettings() {
        return isMiuiDevice() && customSettingsIntent()
                .resolveActivity(NcyApp.getAppContext().getPackageManager()) != null;
    }

    public static void openCustomSettings(Activity activity) {
        activity.startActivity(customSettingsIntent());
        activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
    }

    private static Intent customSettingsIntent() {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", NcyApp.getAppContext().getPackageName());
        return intent;
    }
}
