/*
 * Gson type token for ApiResponse; subclassing TypeToken keeps the type argument available at
 * runtime.
 */
package com.renravio.vrlauncher.model;

import com.google.gson.reflect.TypeToken;

class ResponseTypeToken extends TypeToken<ApiResponse> {
    final DataModel owner;

    ResponseTypeToken(DataModel owner) {
        this.owner = owner;
    }
}
