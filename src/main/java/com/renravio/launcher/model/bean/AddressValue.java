/*
 * Parses a JSON reply into addressResponse, a BaseResponse whose body is one Address; each
 * parseJson call replaces the previous result.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

public class AddressValue extends BaseValue {


    public static class AddressResponse extends BaseResponse {
        public Address body;
    }

    public AddressResponse addressResponse;

    @Override
    public void parseJson(String value) {
        addressResponse = getResponse(value, new TypeToken<AddressResponse>(){});
    }

}
