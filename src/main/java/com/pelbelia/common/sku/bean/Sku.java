/*
 * Plain bean for one product variant, filled by JSON mapping. ProductSkuDialog matches items by
 * sid, shows name and price, and caps the quantity at stock; price stays text and is displayed as
 * given.
 */
package com.pelbelia.common.sku.bean;

/**
 * 商品规格，由服务端 json 解析：sid 规格id，name 规格名称，price 价格，stock 库存
 */
public class Sku {

    private String sid;
    private String name;
    private String price;
    private int stock;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
