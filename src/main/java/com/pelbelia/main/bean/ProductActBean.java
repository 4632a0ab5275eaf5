/*
 * Groups goods under one activity name and type code, each good with name, price and picture.
 */
package com.pelbelia.main.bean;

import java.util.List;

public class ProductActBean {
   public String name;
   public int type; //0-直购 1-团购 2-秒杀
   public List<ActGoods> list;

   public class ActGoods{
      public String product_name;
      public String price;
      public String pic_url;
   }
}
