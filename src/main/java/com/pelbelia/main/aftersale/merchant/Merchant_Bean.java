/*
 * Data holder for one after-sale application, filled from JSON by field name;
 * Details_Barter_Activity parses it with fastjson. Each private field has a plain getter and
 * setter. The nested DataBean holds the goods lines of the application.
 */
package com.pelbelia.main.aftersale.merchant;

import java.util.List;

/**
 * 售后申请
 */
public class Merchant_Bean {

    private String refund_id;
    private String user_nicename;
    private String mobile;
    /**
     * The detail screen shows only 0 as refund. Every other value reads as return and refund.
     */
    private int state;//0退款 1退货退款
    /**
     * Details_Barter_Activity uses this value as an index into its STATUS labels, so values
     * outside 0 to 6 get no label there.
     */
    private int is_examine;//0等待处理 1已完成 2已拒绝 3已撤销 4已发送退货地址 5用户已发货 6退货已完成
    private String refund_reason;
    /**
     * Can be null when the JSON has no data field. The detail screen checks for null before
     * looping.
     */
    private List<DataBean> data;

    public String getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIs_examine() {
        return is_examine;
    }

    public void setIs_examine(int is_examine) {
        this.is_examine = is_examine;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One goods line: picture address, product name, and the product text that the detail screen
     * shows as the spec line.
     */
    public static class DataBean {
        private String pic_url;
        private String product_name;
        private String product;

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }
    }
}
