/*
 * Parses a JSON reply into tagsResponse, whose body is a list of Tag objects; each parseJson call
 * overwrites the previous response.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

import java.util.List;

public class TagsValue extends BaseValue {


    public TagsResponse tagsResponse;

    @Override
    public void parseJson(String value) {
        tagsResponse = getResponse(value, new TypeToken<TagsResponse>(){});
    }

    public static class TagsResponse extends BaseResponse {
        public List<Tag> body;
    }

}
