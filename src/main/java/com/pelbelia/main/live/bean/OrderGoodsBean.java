/*
 * Holds one line of goods in an order: name, spec, quantity, price, image and points. It
 * implements Parcelable so LiveOrderBean and OrderDetailsBean can carry lists of it through their
 * typed-list calls. The Parcel order is name, product, pic_url, product_cnt, product_price and
 * then integral as a float, which differs from the declaration order. Both methods must keep that
 * sequence.
 */
package com.pelbelia.main.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderGoodsBean implements Parcelable {
    public String product_name;//商品名称
    public float integral;//商品积分
    public String product;//商品规格
    public String product_cnt;//数量
    public String product_price;//价格
    public String pic_url;//图片

    public OrderGoodsBean() {
        super();
    }

    /**
     * Reads the five strings and then the float, the same order writeToParcel uses.
     */
    protected OrderGoodsBean(Parcel in) {
        product_name = in.readString();
        product = in.readString();
        pic_url = in.readString();
        product_cnt = in.readString();
        product_price = in.readString();
        integral = in.readFloat();
    }

    public static final Creator<OrderGoodsBean> CREATOR = new Creator<OrderGoodsBean>() {
        @Override
        public OrderGoodsBean createFromParcel(Parcel in) {
            return new OrderGoodsBean(in);
        }

        @Override
        public OrderGoodsBean[] newArray(int size) {
            return new OrderGoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_name);
        dest.writeString(product);
        dest.writeString(pic_url);
        dest.writeString(product_cnt);
        dest.writeString(product_price);
        // The float is written last, and the constructor reads it last.
        dest.writeFloat(integral);
    }
}
