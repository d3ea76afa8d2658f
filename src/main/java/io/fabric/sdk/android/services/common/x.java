/*
 * Times one interval on the elapsed-realtime clock and logs it at verbose level under the given
 * tag, doing nothing when verbose logging for that tag was off at construction. Call a() to record
 * the start and clear e; the next b() stores the duration in e and logs it.
 */
package io.fabric.sdk.android.services.common;

import android.os.SystemClock;
import android.util.Log;

public class x {
    private long e;
    private final String b;
    // true when verbose logging is off for the tag; timing is then skipped
    private final boolean c;
    private final String a;
    private long d;

    public x(String name, String tag) {
        this.a = name;
        this.b = tag;
        this.c = !Log.isLoggable(tag, Log.VERBOSE);
    }

    private void c() {
        Log.v(this.b, this.a + ": " + this.e + "ms");
    }

    public synchronized void a() {
        if (!this.c) {
            this.d = SystemClock.elapsedRealtime();
            this.e = 0;
        }
    }

    public synchronized void b() {
        // A zero e means the interval is not measured yet; once set, later b() calls do nothing
        // until a() runs again.
        if (!this.c && this.e == 0) {
            this.e = SystemClock.elapsedRealtime() - this.d;
            c();
        }
    }
}
