package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

/**
 * Serializable, and the AppInfo and Festival it holds are Serializable too.
 */
public class Banner implements Serializable{
	public long id; // id
	public String name; // 名字
	public String coverAccess; // 封面
	public AppInfo app; // AppInfo
	public String linkUrl; // 网页链接
	public Festival festival; // 节日信息
}
