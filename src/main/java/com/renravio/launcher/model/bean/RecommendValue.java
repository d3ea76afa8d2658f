/*
 * Parses a JSON reply into recommendResponse, whose body is a list of AppInfo items; each
 * parseJson call replaces the previous result.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

import java.util.List;

public class RecommendValue extends BaseValue {


    public static class RecommendResponse extends BaseResponse {
        public List<AppInfo> body;
    }

    public RecommendResponse recommendResponse;

    @Override
    public void parseJson(String value) {
        recommendResponse = getResponse(value, new TypeToken<RecommendResponse>(){});
    }

}
