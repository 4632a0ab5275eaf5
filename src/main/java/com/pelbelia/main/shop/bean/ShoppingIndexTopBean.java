/*
 * Plain public-field holder for the top of the shopping index: banners, two category lists, extra
 * entries, grouped images, two activity blocks and a middle list of goods.
 */
package com.pelbelia.main.shop.bean;

import com.pelbelia.main.bean.ProductActBean;

import java.util.List;

public class ShoppingIndexTopBean {
    public List<ShoppingBanner> bannser_list;
    /**
     * product_category and classify share ShoppingMallTypeBean as their element type, so entries
     * in either list carry the int select flag.
     */
    public List<ShoppingMallTypeBean> product_category;
    public List<ShoppingMallTypeBean> classify;
    public List<OtherType> customer_data;
    public List<GrabbingImg> group_product;
    /**
     * Both activity fields use ProductActBean from the main bean package, not a type from this
     * package.
     */
    public ProductActBean product_activity_list;
    public ProductActBean product_activity_deadline;
    public List<ShopMallIndexGoodsBean> product_middle_list;

    public class ShoppingBanner {
        public String name;//       轮播图名称
        public String banner_url;//轮播图图片
        public String jump_url;//  跳转地址
    }
    public class OtherType{
        public String category_name;
        public String url;
        public String url_img;
    }
    public class GrabbingImg{
        public String url;
        public int type;
    }
}
