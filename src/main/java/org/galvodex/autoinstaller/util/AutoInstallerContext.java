package org.galvodex.autoinstaller.util;

import android.app.Application;

/**
 * Holds what the auto installer needs from the host app, set once from its Application.
 */
public class AutoInstallerContext {
    static Application application;
    static String accessibilityServiceId;
    static String installerName;

    /**
     * @param app                  the host application
     * @param serviceId            the installer's accessibility service, as "package/class"
     *                             (the form in Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
     * @param packageinstallerName the package installer to drive; empty for the system's
     */
    public static void initApplication(Application app, String serviceId, String packageinstallerName) {
        application = app;
        accessibilityServiceId = serviceId;
        installerName = packageinstallerName;
    }
}
