package com.pelbelia.main.bean;

/**
 * 首页 最上面 商圈 的数据bean
 */

public class MainHomeCityBean {
    public String id;
    public String uid;
    public int purchase;//是否开启众筹折扣 1是 0否
    public String shop_name; //店铺名
    public String management_name;//经营者名称
    public String shop_picture;//店家照片
    public String business_category_id;
    public String shop_mobile;//商家电话
    public String shop_address;//商家地址
    /**
     * Coordinates arrive as strings and must be parsed before any math.
     */
    public String longitude;//所在经度
    public String latitude; //所在纬度
    public String province;//省
    public String city; //市
    public String area;//区
    public String remark;//备注
    public String profitrate;//比例
    public String distance;//距离
    public String business_name;


    /**
     * Private and set only on the client, so list adapters can choose a row layout; it is not
     * filled from JSON.
     */
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
