// Stand-in for Fabric's obfuscated current-time provider interface (io.fabric.sdk.android.services.common.l), which no registry serves.
package io.fabric.sdk.android.services.common;

public interface l {
    long a();
}
