package io.fabric.sdk.android.services.common;

public class v {
    // 0 for 2xx and 4xx status codes, 1 for everything else
    public static int a(int i) {
        if (!(i >= 200 && i <= 299)) {
            if (!(i >= 300 && i <= 399)) {
                if (!(i >= 400 && i <= 499)) {
                    return 1;
                }
                return 0;
            }
            return 1;
        }
        return 0;
    }
}
