/*
 * Pairs a banner list with a category list in one body.
 */
package com.renravio.vrlauncher.model.bean;

import java.util.List;

public class Categories {
	public List<Banner> banners;
	public List<Category> categories;
}
