/*
 * Body holding a list of categories and a list of banners.
 */
package com.renravio.launcher.model.bean;

import java.util.List;

public class Categories {

    public List<Category> categories;
    public List<Banner> banners;

}
