/*
 * Parses a JSON reply into actionResponse, whose body is one Action. The anonymous TypeToken
 * subclass keeps the full generic response type available to getResponse at runtime.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

public class ActionValue extends BaseValue {


    public ActionResponse actionResponse;

    @Override
    public void parseJson(String value) {
        actionResponse = getResponse(value, new TypeToken<ActionResponse>(){});
    }

    public class ActionResponse extends BaseResponse {
        public Action body;
    }

}
