package com.pelbelia.main.live.bean;

import java.util.List;

/**
 * 商品支付信息
 **/
public class GoodsPayInfoBean {
    public List<GoodsBean> goods;
    /**
     * The field spelling adress must match the server key to be filled in.
     */
    public AddressBean adress;//收货地址
    public int is_integral;//是否兑换分之和 1是
    public String total_amount;
    public String freight_monye;//运费
    public String carded;
    /**
     * 1 means free shipping and 2 means not.
     */
    public int is_carded;//是否包邮: 1为包邮 2为不包邮
    public int is_distribution;//是否支持配送
    public double integral; //用户可用积分
    public double users_integral;//剩余积分

    public class AddressBean {
        public String address_id;
        public String consignee;//收货人
        /**
         * proince_name is spelled as the server sends it.
         */
        public String proince_name;//省
        public String city_name;//市
        public String district_name;//区
        public String mobile;
        public String address;
    }

    public class GoodsBean {
        public String product_code;
        public String img;//商品图片
        public String product_name;//商品名称
        public String norms_name;//商品属性
        public String price;//商品单价
        public String product_cnt;//商品数量
        public double integral;//商品可用积分
    }
}
