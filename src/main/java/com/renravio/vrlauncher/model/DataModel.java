/*
 * Base model that parses JSON with Gson; parseJson reads a body's err and errmsg into response.
 */
package com.renravio.vrlauncher.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DataModel {

    public ApiResponse response;

    public <T> List<T> getListResponse(String value, TypeToken<List<T>> typeToken) {
        // A new Gson is built on each call. The TypeToken carries the full generic type, because a
        // List<T> class alone would be erased.
        return new Gson().fromJson(value, typeToken.getType());
    }

    public <T> T getResponse(String value, TypeToken<T> typeToken) {
        return new Gson().fromJson(value, typeToken.getType());
    }

    public void parseJson(String value) {
        response = getResponse(value, new ResponseTypeToken(this));
    }
}
