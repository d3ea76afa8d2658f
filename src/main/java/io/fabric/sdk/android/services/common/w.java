/*
 * Implements l by returning System.currentTimeMillis(), wall-clock milliseconds.
 */
package io.fabric.sdk.android.services.common;

public class w implements l {
    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
