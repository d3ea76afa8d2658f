/*
 * Parses a reply whose body is one Address and stores it in addressResponse.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

public class AddressValue extends DataModel {
	public AddressResponse addressResponse;
	
	public static class AddressResponse extends ApiResponse {
		public Address body;
	}

	@Override
	public void parseJson(String json) {
		// The anonymous TypeToken subclass keeps the full response type available at runtime.
		addressResponse = getResponse(json, new TypeToken<AddressResponse>(){});
	}
	
}
