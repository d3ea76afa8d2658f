/*
 * Parses a JSON reply into uploadKeyResponse, whose body is an UploadKey; unlike the other
 * wrappers here, its response type does not extend BaseResponse.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseValue;

public class UploadKeyValue extends BaseValue {


    public static class UploadKeyResponse {
        public UploadKey body;
    }

    public UploadKeyResponse uploadKeyResponse;

    @Override
    public void parseJson(String value) {
        uploadKeyResponse = getResponse(value, new TypeToken<UploadKeyResponse>(){});
    }

}
