/*
 * Parses a reply whose body holds banners and categories, storing it in categoriesValueResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;
import com.renravio.vrlauncher.util.Logger;

public class CategoriesValue extends DataModel {
	public CategoriesValueResponse categoriesValueResponse;
	
	public static class CategoriesValueResponse extends ApiResponse {
		public Categories body;
	}

	@Override
	public void parseJson(String json) {
		// The raw JSON is logged under this class's tag before parsing, so the unparsed reply can
		// be inspected.
		Logger.logTagged("CategoriesValue", json);
		categoriesValueResponse = getResponse(json, new TypeToken<CategoriesValueResponse>(){});
	}
	
}
