/*
 * Parses a reply whose body is a list of Tag entries and stores it in tagsResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

import java.util.List;

public class TagsValue extends DataModel {
	public TagsResponse tagsResponse;
	
	public static class TagsResponse extends ApiResponse {
		public List<Tag> body;
	}
	
	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the generic list type.
		tagsResponse = getResponse(json, new TypeToken<TagsResponse>(){});
	}
}
