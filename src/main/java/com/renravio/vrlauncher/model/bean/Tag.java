/*
 * A named, coloured tag with a local selection flag.
 */
package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

public class Tag implements Serializable {
	/**
	 * Preset colours as '#'-prefixed six-digit hex strings.
	 */
	public static final String RED = "#ff3ebb";
	public static final String GREEN = "#3ab100";
	public static final String ORANGE = "#fe8500";
	public static final String BLUE = "#3bb9fe";
	public static final String YELLOW = "#ffbb00";
	public static final String PURPLE = "#b748ff";
	
	public String name; // tag名称
	public String hexRgb; // tag颜色值
	/**
	 * Starts unselected.
	 */
	public boolean checked = false;; // 标识此Tag是否已被选中
}
