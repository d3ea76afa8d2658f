/*
 * Receives either the raw JSON body on success or a code and message on failure.
 */
package com.renravio.vrlauncher.network;

public interface RequestCallback {
    void onSuccess(String response);

    void onError(int code, String msg);
}
