/*
 * Identifies a festival by id and title for use in banners.
 */
package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

public class Festival implements Serializable {
	public long id;
	public String title;
}
