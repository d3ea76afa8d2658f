package com.renravio.vrlauncher.model.bean;

import java.util.List;

/**
 * One category and its apps. sum comes separately from apps.
 */
public class Category {
	public int sum; // 总数量
	public String category; // 类别
	public String label; // 类别中文名
	public String iconAccess; // 类别图标
	public String storeIconAccess; // 商店类别图标
	public String appType; // 应用类型
	public List<AppInfo> apps; // 类别app
}
