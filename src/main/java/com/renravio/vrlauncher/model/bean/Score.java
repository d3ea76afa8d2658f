/*
 * Holds one rating value returned as a reply body.
 */
package com.renravio.vrlauncher.model.bean;

import java.io.Serializable;

public class Score implements Serializable {
	public int score; // 评分
}
