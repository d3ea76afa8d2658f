/*
 * Parses a JSON reply into categoriesValueResponse, whose body is a Categories object.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;
import com.renravio.launcher.util.Logger;

public class CategoriesValue extends BaseValue {


    public static class CategoriesValueResponse extends BaseResponse {
        public Categories body;
    }

    public CategoriesValueResponse categoriesValueResponse;

    @Override
    public void parseJson(String value) {
        // Logs the raw text before getResponse runs, so it is recorded even if parsing fails.
        Logger.log("CategoriesValue", value);
        categoriesValueResponse = getResponse(value, new TypeToken<CategoriesValueResponse>(){});
    }

}
