/*
 * Parses a reply whose body bundles a list of apps with banners, plus a total count and a
 * more-available flag.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

import java.util.List;

public class AppInfosValue extends DataModel {
	public AppInfosResponse appInfosResponse;
	
	public class AppInfosResponse extends ApiResponse {
		public AppInfos body;
	}
	
	/**
	 * Body shape: total and hasMore describe the list beyond the apps included here.
	 */
	public class AppInfos {
		public int total; // 总数量
		public boolean hasMore = false; // 是否有更多
		public List<AppInfo> apps; // 软件列表
		public List<Banner> banners; // Banner列表
	}

	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the full response type at runtime.
		appInfosResponse = getResponse(json, new TypeToken<AppInfosResponse>(){});
	}
	
}
