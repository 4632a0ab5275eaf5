package com.pelbelia.main.activity.union.bean;

import java.util.List;

/**
 * Unlike ActDataBean, sales count is an int, original price a float and rush_time a long here,
 * while price stays a string.
 */
public class ActInfoBean {
    public String product_name;//商品名称
    public String descript;//商品描述
    public String price;//价格
    public int current_cnt;//当前销量
    public float market_selling;//原价
    public String product_id;//商品ID
    public String shop_id;//商家ID
    public long rush_time;//距离结束时间
    public int is_vip;//是否vip 1是0否
    public int is_rush;//是否抢购 1是0否
    public int is_retreat;//是否可以退货 0否 1是
    public List<MainImg> main_diagram;//主图
    public List<DetailsImg> detail_drawing;//详情
    public ShopInfo shop_check;//商家信息
    public int is_collection;//收藏0未收藏 1已收藏

    public class MainImg{
        public String pic_url;
    }
    public class DetailsImg{
        public String pic_url;
    }
    /**
     * Latitude and longitude are strings and must be parsed before being used as numbers.
     */
    public class ShopInfo{
        public String shop_id;
        public String shop_name;
        public String shop_mobile;
        public String shop_address;
        public String latitude;//纬度
        public String longitude;//经度
        public String business_time;//营业时间
    }
}
