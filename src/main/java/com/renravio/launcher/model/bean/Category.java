/*
 * One category with its type, key, label, count, two icons and AppInfo entries.
 */
package com.renravio.launcher.model.bean;

import java.util.List;

public class Category {
    public String appType;
    public String category;
    public String label;
    public int sum;
    public String iconAccess;
    public String storeIconAccess;
    public List<AppInfo> apps;

}
