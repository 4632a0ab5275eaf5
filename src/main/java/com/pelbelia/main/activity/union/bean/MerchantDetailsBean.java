package com.pelbelia.main.activity.union.bean;

import java.util.List;

public class MerchantDetailsBean {
    public String shop_name;//商家名称
    public String shop_address;//商家地址
    public String avg_cost;//人均消费
    public String management_name;//经营项目 逗号隔开
    public int is_subscribe;//是否预约
    public String subscribe_time;//预约时间
    public String shop_mobile;//商家电话
    public String touid;//商家用户ID
    public String latitude;//商家纬度
    public String longitude;//商家经度
    public String business_time;//营业时间
    public int pre_id;//预约ID
    public int subscribe;//时段
    public int is_collection;
    public int type;//0 线下商家  1第三方入驻商家
    public int discuss_grade;//评分
    public String city_name;//城市名称
    public String area_name;//地区名称
    public String province_name;//省份名称
    /**
     * The sense is inverted: 0 means open and 1 means closed.
     */
    public int is_state;//是否营业 0营业 1不营业
    public int shop_img_sum;//商家图片数量
    public int shop_product_sum;//商家商品数量
    public String remark;//商家备注
    /**
     * list_arr and product_info share the ActListBean row type.
     */
    public List<ActListBean> list_arr;
    public List<ActListBean> product_info;
    public List<ShopEvaBean> product_discuss_info;//评论
    public List<ShopImgBean> shop_img;

    /**
     * This inner ShopImgBean shadows the top-level ShopImgBean of this package. Inside this class,
     * and for shop_img, the name refers to this inner one.
     */
    public class ShopImgBean{
        public String pic_url;
    }
}
