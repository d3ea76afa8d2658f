/*
 * Serializable banner with an id, name, link and cover, plus a linked Festival and AppInfo.
 */
package com.renravio.launcher.model.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    public long id;
    public String name;     //名称
    public String linkUrl;
    public String coverAccess;

    public Festival festival;

    public AppInfo app;

}
