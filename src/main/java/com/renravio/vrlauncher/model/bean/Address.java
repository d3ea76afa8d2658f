/*
 * Holds one network address carried as a reply body.
 */
package com.renravio.vrlauncher.model.bean;

public class Address {
	public String url; // 网络地址
}
