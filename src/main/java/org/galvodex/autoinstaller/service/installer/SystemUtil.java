/*
 * Reads a system property through the hidden android.os.SystemProperties.get by reflection; an
 * empty value or any reflection failure gives false.
 */
package org.galvodex.autoinstaller.service.installer;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class SystemUtil {

    /**
     * @return true on Xiaomi's MIUI, which sets the system property ro.miui.ui.version.name
     */
    public static boolean isMIUI() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
