/*
 * Parses a reply whose body is a list of Banner entries and stores it in bannersResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

import java.util.List;

public class BannersValue extends DataModel {
	public BannersResponse bannersResponse;
	
	public static class BannersResponse extends ApiResponse {
		public List<Banner> body;
	}
	
	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the generic list type.
		bannersResponse = getResponse(json, new TypeToken<BannersResponse>(){});
	}
}
