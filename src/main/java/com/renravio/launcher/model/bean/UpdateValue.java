/*
 * Parses a JSON reply into updateResponse, whose body is an Update carrying a download url, a
 * version number and name, update text, a force value and a score. Update is static and
 * Serializable, so it can be used without an UpdateValue instance.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

import java.io.Serializable;

public class UpdateValue extends BaseValue {


    public static class UpdateResponse extends BaseResponse {
        public Update body;
    }

    public UpdateResponse updateResponse;

    @Override
    public void parseJson(String value) {
        updateResponse = getResponse(value, new TypeToken<UpdateResponse>(){});
    }


    public static class Update implements Serializable {
        public String url;

        public int version;

        public String versionName;

        public String updateInfo;

        public int force;

        /**
         * @desc:	分数
         */
        public int score;
    }

}
