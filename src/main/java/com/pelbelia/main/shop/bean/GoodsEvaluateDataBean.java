/*
 * Plain public-field record for one goods review: its reviewer, text, integer grade, product and
 * SKU ids, and a list of picture holders.
 */
package com.pelbelia.main.shop.bean;

import java.util.List;

public class GoodsEvaluateDataBean {
    public String addtime;
    public String avatar;
    public String discuss_content;
    public String discuss_id;
    public int discuss_grade;
    public String product;
    public String product_id;
    public String product_sku_id;
    public String uid;
    public String user_nicename;
    public List<Picture> pic_url;
    public class Picture{
        public String pic_url;
    }
}
