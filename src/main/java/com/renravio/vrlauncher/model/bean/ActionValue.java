/*
 * Parses a reply whose body is one Action and stores the typed result in actionResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

public class ActionValue extends DataModel {
	public ActionResponse actionResponse;
	
	public class ActionResponse extends ApiResponse {
		public Action body;
	}

	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the generic type for parsing.
		actionResponse = getResponse(json, new TypeToken<ActionResponse>(){});
	}
	
}
