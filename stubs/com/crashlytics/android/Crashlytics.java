// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry serves: reports no crashes.
package com.crashlytics.android;

public class Crashlytics {
}
