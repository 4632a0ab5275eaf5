package com.pelbelia.main.activity.union.bean;

import java.util.List;

/**
 * Holds three product lists. HotSale, NearList and NewRecommend have identical fields but are
 * distinct types, so code written for one will not accept the others.
 */
public class ActIndexBean {
    public List<HotSale> hot_sale;
    public List<NearList> list;
    public List<NewRecommend> new_recommend;
    /**
     * These inner classes are non-static, so creating one outside this class needs an ActIndexBean
     * instance.
     */
    public class HotSale{
        public String product_id;//商品ID
        public String product_name;//商品名称
        public String sales_volume;//销量
        public String discount;//折扣
        public String market_selling;//原价
        public String price;//价格
        public String pic_url;//图片链接
    }

    public class NearList{
        public String product_id;//商品ID
        public String product_name;//商品名称
        public String sales_volume;//销量
        public String discount;//折扣
        public String market_selling;//原价
        public String price;//价格
        public String pic_url;//图片链接
    }

    public class NewRecommend{
        public String product_id;//商品ID
        public String product_name;//商品名称
        public String sales_volume;//销量
        public String discount;//折扣
        public String market_selling;//原价
        public String price;//价格
        public String pic_url;//图片链接
    }
}
