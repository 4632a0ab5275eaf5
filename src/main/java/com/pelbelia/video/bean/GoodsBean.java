/*
 * Plain fastjson bean for a product tied to a video, with every field kept as a string. Only the
 * two prices use JSON keys that differ from their property names: priceNow maps to price and
 * priceOrigin to old_price. Both the getter and the setter carry the annotation, so parsing and
 * serialising use the same key.
 */
package com.pelbelia.video.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频关联的商品
 */
public class GoodsBean {

    private String name;
    private String thumb;
    private String des;
    private String hits;
    private String priceNow;
    private String priceOrigin;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    @JSONField(name = "price")
    public String getPriceNow() {
        return priceNow;
    }

    @JSONField(name = "price")
    public void setPriceNow(String priceNow) {
        this.priceNow = priceNow;
    }

    @JSONField(name = "old_price")
    public String getPriceOrigin() {
        return priceOrigin;
    }

    @JSONField(name = "old_price")
    public void setPriceOrigin(String priceOrigin) {
        this.priceOrigin = priceOrigin;
    }
}
