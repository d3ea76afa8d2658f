/*
 * Parses a reply whose body is a list of recommended AppInfo entries and stores it in
 * recommendResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

import java.util.List;

public class RecommendValue extends DataModel {
	public RecommendResponse recommendResponse;
	
	public static class RecommendResponse extends ApiResponse {
		public List<AppInfo> body;
	}

	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the generic list type.
		recommendResponse = getResponse(json, new TypeToken<RecommendResponse>(){});
	}
	
}
