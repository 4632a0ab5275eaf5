/*
 * Holds welfare center data: user and shop identity, balance strings, card and oil card values, a
 * product list and a banner list, each list element being one of the inner classes below.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class WelfareCenterBean {
    public String shop_id;
    public String uid;
    public String user_nicename;
    public String avatar;
    public String valid_drill;
    public String account_money;
    public String content;
    public String card_coupon;

    public int usertype;

    public String oilcard;

    public String oil_card_total;

   public List<ProductList> product_list;

   public List<BannerList> bannser_list;

    /**
     * Unlike the other fields, price and market_selling are doubles, so numeric prices need no
     * parsing, while discount stays a String.
     */
    public class ProductList{
       public String product_id;
       public String product_name;
       public String discount;
       public String descript;
       public String pic_url;
       public double price;
       public double market_selling;
   }

    public class BannerList{
       public String banner_url;
       public String jump_url;
       public String name;
   }
}
