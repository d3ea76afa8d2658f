/*
 * Answers capability questions from system services. Each sensor check asks SensorManager for the
 * default sensor of a type, and hasFloatPermission picks its method by Android version. A failed
 * check, and any version before KitKat, counts as permission granted.
 */
package com.renravio.vrlauncher.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import com.renravio.vrlauncher.NcyApp;

import java.lang.reflect.Method;

/**
 * What the phone offers for VR: its sensors and the float window (overlay) permission.
 */
public class PermissionChecker {
    // AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before Android 6.0
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean hasAccelerometer() {
        return hasSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static boolean hasGravitySensor() {
        return hasSensor(Sensor.TYPE_GRAVITY);
    }

    public static boolean hasGyroscope() {
        return hasSensor(Sensor.TYPE_GYROSCOPE);
    }

    public static boolean hasLightSensor() {
        return hasSensor(Sensor.TYPE_LIGHT);
    }

    public static boolean hasLinearAcceleration() {
        return hasSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    }

    /**
     * Whether the app may show its float window over other apps.
     */
    public static boolean hasFloatPermission() {
        Context context = NcyApp.getAppContext();
        // From 6.0 the overlay permission is a user setting read through Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // before 6.0 only some systems (e.g. MIUI) switch it off, through app ops
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // checkOp(int, int, String) is hidden, so it is looked up by reflection; a missing
                // method or a failing call ends in the catch and then in true.
                Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                Object mode = checkOp.invoke(appOps, OP_SYSTEM_ALERT_WINDOW, Process.myUid(),
                        context.getPackageName());
                // Only MODE_ALLOWED passes; any other mode gives false.
                return AppOpsManager.MODE_ALLOWED == (Integer) mode;
            } catch (Exception e) {
                Logger.logException("PermissionChecker", "checkOp", e);
            }
        }
        return true;
    }

    private static boolean hasSensor(int type) {
        SensorManager sensorManager = (SensorManager) NcyApp.getAppContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // A null sensor means the device has no sensor of that type.
        return sensorManager.getDefaultSensor(type) != null;
    }
}
