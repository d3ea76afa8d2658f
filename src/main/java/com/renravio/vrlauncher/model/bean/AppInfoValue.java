/*
 * Parses a reply whose body is a single AppInfo and stores it in appInfoResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

public class AppInfoValue extends DataModel {
	public AppInfoResponse appInfoResponse;
	
	public static class AppInfoResponse extends ApiResponse {
		public AppInfo body;
	}

	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the full response type at runtime.
		appInfoResponse = getResponse(json, new TypeToken<AppInfoResponse>(){});
	}
}
