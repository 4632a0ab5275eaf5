/*
 * Plain data holder combining one review with the product and shop it belongs to; the review's
 * pictures sit in imgs.
 */
package com.pelbelia.main.activity.union.bean;

import java.util.List;

public class UnionEvaBean {
    public String addtime;
    public String avatar;
    public String avg_cost;
    public String product_id;
    public String discuss_content;
    public int discuss_grade;
    public String market_selling;
    public String pic_url;
    public String price;
    public String product_name;
    public String shop_id;
    public String shop_mobile;
    public String shop_name;
    public String user_nicename;
    public List<Images> imgs;

    public class Images{
        public String pic_url;
    }
}
