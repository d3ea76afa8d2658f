/*
 * Data holder for an action's name, cover reference and URL.
 */
package com.renravio.launcher.model.bean;

public class Action {
    public String name;
    public String coverAccess;
    public String url;

}
