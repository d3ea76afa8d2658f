/*
 * Parses a JSON reply into bannersResponse, whose body is a list of Banner objects; each parseJson
 * call replaces the previous response.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

import java.util.List;

public class BannersValue extends BaseValue {


    public static class BannersResponse extends BaseResponse {
        public List<Banner> body;
    }

    public BannersResponse bannersResponse;

    @Override
    public void parseJson(String value) {
        bannersResponse = getResponse(value, new TypeToken<BannersResponse>(){});
    }

}
