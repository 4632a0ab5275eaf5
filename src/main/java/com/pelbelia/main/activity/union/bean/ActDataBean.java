/*
 * Plain data holder for one product's detail: public fields only, no behavior. The inner image
 * classes are non-static, so an instance needs an enclosing ActDataBean.
 */
package com.pelbelia.main.activity.union.bean;

import java.util.List;

public class ActDataBean {
    public String product_name;//商品名称
    public String descript;//商品描述
    public String price;//商品价格
    public String rush_time;//抢购剩余时间
    public String current_cnt;//当前销量
    public String market_selling;//商品市场价
    public int is_rush;//是否抢购
    public int is_vip;//是否限定vip会员
    public int is_retreat;//是否支持退货
    public List<MainImg> shop_goods_ma_img;//商品主图
    public List<DetailsImg> shop_goods_details_img;//商品详情图
    /**
     * Each list element holds only one picture URL.
     */
    public class MainImg{
        public String pic_url;
    }
    public class DetailsImg{
        public String pic_url;
    }
}
