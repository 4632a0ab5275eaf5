/*
 * Plain public-field record for one category, with select stored as an int rather than a boolean.
 */
package com.pelbelia.main.shop.bean;

public class ShoppingMallTypeBean {

   public String category_id;//分类ID
    public String category_name;//	分类名称
    public String url_img;
    public int select;//是否是当前选择
}
