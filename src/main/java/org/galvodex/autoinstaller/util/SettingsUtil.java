/*
 * Reads the secure accessibility settings. The global switch must be on, then the enabled services
 * list is searched for the id stored in AutoInstallerContext.
 */
package org.galvodex.autoinstaller.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class SettingsUtil {

    /**
     * Whether the user has switched on the installer's accessibility service
     * (the one given to {@link AutoInstallerContext#initApplication}).
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        int enabled = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        // Entries are separated by colons, e.g. "a.b/.S:c.d/.T" gives "a.b/.S" and "c.d/.T"; each
        // is compared ignoring case, and a null stored id matches none.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            if (splitter.next().equalsIgnoreCase(AutoInstallerContext.accessibilityServiceId)) {
                return true;
            }
        }
        return false;
    }
}
