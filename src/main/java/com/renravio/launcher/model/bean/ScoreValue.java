/*
 * Parses a JSON reply into scoreResponse, whose body is one Score; the TypeToken subclass carries
 * the full generic type to getResponse.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

public class ScoreValue extends BaseValue {


    public static class ScoreResponse extends BaseResponse {
        public Score body;
    }

    public ScoreResponse scoreResponse;

    @Override
    public void parseJson(String value) {
        scoreResponse = getResponse(value, new TypeToken<ScoreResponse>(){});
    }

}
