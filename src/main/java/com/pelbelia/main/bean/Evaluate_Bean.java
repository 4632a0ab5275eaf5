/*
 * Data holder for an order awaiting review: order id, shop name and its goods list, each with a
 * plain getter and setter.
 */
package com.pelbelia.main.bean;

import java.util.List;

/**
 * 待评价订单
 */
public class Evaluate_Bean {

    private String order_id;
    private String shop_name;
    /**
     * Goods entries reuse the nested DataBean type of Evaluate_Bean_tow rather than a type of
     * their own.
     */
    private List<Evaluate_Bean_tow.DataBean> data;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<Evaluate_Bean_tow.DataBean> getData() {
        return data;
    }

    public void setData(List<Evaluate_Bean_tow.DataBean> data) {
        this.data = data;
    }
}
