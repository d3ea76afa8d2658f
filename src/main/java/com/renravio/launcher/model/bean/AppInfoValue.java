/*
 * Parses a JSON reply into appInfoResponse, whose body is a single AppInfo; a later parseJson call
 * overwrites the earlier result.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

public class AppInfoValue extends BaseValue {


   public static class AppInfoResponse extends BaseResponse {
        public AppInfo body;
    }

    public AppInfoResponse appInfoResponse;

    @Override
    public void parseJson(String value) {
        appInfoResponse = getResponse(value, new TypeToken<AppInfoResponse>(){});
    }



}
