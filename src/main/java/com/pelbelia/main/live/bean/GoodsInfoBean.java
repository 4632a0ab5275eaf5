package com.pelbelia.main.live.bean;

import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;

import java.util.List;

/**
 * 商品信息
 **/
public class GoodsInfoBean {
    public String product_id;//商品id
    public String product_name;//商品名称
    public float sharemoney;
    public String room_number_id;//房间id
    /**
     * type holds listing state; publish_status holds a separate publish workflow with its own
     * codes.
     */
    public int type;//类型：1为上架，2为下架，3为冻结
    public String uid;
    public String room_img;
    public String room_autograph;
    public int is_turntable;//是否为大转盘
    public float market_selling;
    public String product_name_one;//属性值1
    public String product_name_tow;//属性值2
    public int is_activity;//1为限时秒杀
    public int is_group;//1为团购商品
    /**
     * start_time, end_time and current_time are ints from the server, so a countdown can be taken
     * as end_time minus current_time without relying on the device clock.
     */
    public int start_time;//开始时间
    public int end_time;//结束时间
    public int current_time;//现在时间
    /**
     * Flash-sale stock is a string here, unlike sales_volume.
     */
    public String current_cnt;//秒杀商品库存
    public int is_integral;//是否积分兑换
    public double integral;//积分
    public String counts;//库存
    public String price;//商品价格
    public int sales_volume;//销量
    public String type_name;//类型名称
    public String region_name;//所属区域名称
    public int publish_status;//1为申请发布 2 上架 3下架
    public String height;//高
    public String width;//宽
    public String length;//长
    public String weight;//重量
    public String is_fare;//是否包邮
    public String express_name;//物流公司
    /**
     * Holds a whole EvaluateBean despite the array-like name.
     */
    public EvaluateBean discuss_arr;//商品评论
    public List<ProductImg> product_pic_info;//商品图片
    public List<ProductDetailsImg> sub_graph_pic;//商品详情图片
    public List<GrabbingUserBean> new_group_list; //团购和秒杀的 团员头像列表
    public List<GrabbingGoodsBean> info_group;//秒杀和团购商品数组

    public class ProductImg {
        public String product_pic_id;//  图片id
        public String pic_url;//  图片路径
    }

    public class ProductDetailsImg {
        public String product_pic_id;//  图片id
        public String pic_url;//图片路径
    }
}
