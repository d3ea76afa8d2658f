// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry serves: starts no kits, no network work.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric instance = new Fabric();

    public static Fabric with(Context context, Object... kits) {
        return instance;
    }
}
