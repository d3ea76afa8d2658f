/*
 * Callback pair through which a local storage task reports either an error message or a loaded
 * result.
 */
package com.renravio.vrlauncher.localization;

public interface LocalCallback {

    void onError(String errmsg);

    void onLoaded(Object model);
}
