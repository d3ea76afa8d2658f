// Stand-in for an unknown obfuscated third-party SDK (com.android.a.a.a) that MainActivity starts, resumes and stops
// with its activity; no registry serves it: does nothing, lets the app run.
package com.android.a.a;

import android.app.Activity;
import android.content.Context;

public class a {
    private static a instance;

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public void a(Activity activity) {
    }

    public void b(Activity activity) {
    }

    public void c(Activity activity) {
    }
}
