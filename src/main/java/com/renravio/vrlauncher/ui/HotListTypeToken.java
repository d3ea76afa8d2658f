/*
 * Captures the generic type List<AppInfo> for Gson through a TypeToken subclass.
 */
package com.renravio.vrlauncher.ui;

import com.google.gson.reflect.TypeToken;
import com.renravio.vrlauncher.model.bean.AppInfo;

import java.util.List;

/**
 * Subclassing keeps the type argument readable at runtime through getType().
 */
class HotListTypeToken extends TypeToken<List<AppInfo>> {
	final HotListCallback owner;

	HotListTypeToken(HotListCallback callback) {
		this.owner = callback;
	}
}
