/*
 * Plain public-field record for one index-page item: its price, image and product id.
 */
package com.pelbelia.main.shop.bean;

public class ShopMallIndexGoodsBean {
    public String price;//			市场价
    public String pic_url;//		商品图片
    public String product_id;//	商品id
}
