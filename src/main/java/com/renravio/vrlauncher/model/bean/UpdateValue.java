/*
 * Parses an update-check reply whose body describes a build: download url, numeric version,
 * version name, notes, force flag and score.
 */
package com.renravio.vrlauncher.model.bean;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.ApiResponse;
import com.renravio.vrlauncher.model.DataModel;

import java.io.Serializable;

public class UpdateValue extends DataModel {
	public UpdateResponse updateResponse;
	
	/**
	 * Static nested class, so it can be built and serialized without an outer UpdateValue.
	 */
	public static class Update implements Serializable{
		public String url; // 网络地址
		public int version; // 版本号
		public String versionName; // 版本名
		public String updateInfo; // 更新内容
		/**
		 * Stored as an int, not a boolean, so callers compare it to a number.
		 */
		public int force; // 是否强制更新
		public int score; // 用户打分分数
	}
	
	public static class UpdateResponse extends ApiResponse {
		public Update body;
	}
	
	@Override
	public void parseJson(String json) {
		updateResponse = getResponse(json, new TypeToken<UpdateResponse>(){});
	}
	
}
