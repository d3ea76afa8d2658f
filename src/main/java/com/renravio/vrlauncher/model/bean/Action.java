package com.renravio.vrlauncher.model.bean;

/**
 * Body of an ActionValue reply: a name, an action url and a cover url.
 */
public class Action {
	public String name; //名称
	public String url; //动作
	public String coverAccess; //封面url
}
