/*
 * Parses a reply whose body is one Score and stores it in scoreResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

public class ScoreValue extends DataModel {
	public ScoreResponse scoreResponse;

	public static class ScoreResponse extends ApiResponse {
		public Score body;
	}
	
	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the response type.
		scoreResponse = getResponse(json, new TypeToken<ScoreResponse>(){});
	}
}
