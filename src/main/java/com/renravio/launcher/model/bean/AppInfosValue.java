/*
 * Parses a JSON reply into appInfosResponse, whose body holds a page of AppInfo items together
 * with banners, a total count and a hasMore flag.
 */
package com.renravio.launcher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.launcher.model.BaseResponse;
import com.renravio.launcher.model.BaseValue;

import java.util.List;

public class AppInfosValue extends BaseValue {

    public class AppInfos {
        public int total;
        /**
         * Defaults to false when nothing sets it.
         */
        public boolean hasMore = false;
        public List<AppInfo> apps;
        public List<Banner> banners;
    }

    public class AppInfosResponse extends BaseResponse {
        public AppInfos body;
    }

    public AppInfosResponse appInfosResponse;

    @Override
    public void parseJson(String value) {
        appInfosResponse = getResponse(value, new TypeToken<AppInfosResponse>(){});
    }

}
