/*
 * Keeps the user profile in one shared instance and saves it in preferences under "infomation" as
 * '#'-joined id, nick, phone, sex and avatar.
 */
package com.renravio.vrlauncher.model.bean;

import com.renravio.vrlauncher.util.PrefsStore;
import com.dordano.accountsdk.aidl.UserInfo;

public class Info {
	public static Info mInstance;
	
	public long id = 0; // 用户ID
	public String nick = null; // 用户昵称
	public String phone = null; // 手机号码
	public String sex = null; // 性别
	public String avatarAccess = null; // 头像

	public static Info getInstance() {
		if(mInstance == null) {
			synchronized (Info.class) {
				if(mInstance == null) {
					mInstance = new Info();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Reads back what setInfo stored; the -1 limit keeps empty trailing fields, so "7#a###" still
	 * yields five entries.
	 */
	public void initInfo() {
		String[] arr = PrefsStore.getInstance().getString("infomation", "").split("#", -1);
		// With nothing stored, the split gives one empty string and Long.parseLong throws.
		id = Long.parseLong(arr[0]);
		nick = arr[1];
		phone = arr[2];
		sex = arr[3];
		avatarAccess = arr[4];
	}
	
	public void setInfo(UserInfo userInfo) {
		id = userInfo.id;
		nick = userInfo.nick;
		phone = userInfo.phone;
		sex = userInfo.sex;
		avatarAccess = userInfo.avatarAccess;
		PrefsStore.getInstance().putString("infomation", id + "#" + nick + "#" + phone + "#" + sex + "#" + avatarAccess);
	}
	
	/**
	 * Logged in means a positive id; clearInfo resets it to 0.
	 */
	public boolean hasLogin() {
		if(id > 0) {
			return true;
		}
		return false;
	}
	
	public void clearInfo() {
		PrefsStore.getInstance().remove("infomation");
		id = 0;
		nick = "";
		phone = "";
		sex = "";
		avatarAccess = "";
	}
}
