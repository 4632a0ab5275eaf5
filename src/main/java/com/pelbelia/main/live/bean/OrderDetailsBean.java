/*
 * Holds the full detail of one order: recipient and address, product attributes, order and payment
 * numbers, timestamps, amounts, points, the goods list and a wheel flag. It implements Parcelable
 * so it can be handed to other screens. writeToParcel and the Parcel constructor walk the fields
 * in the same sequence, with product_list written before is_turntable. The two methods must change
 * together, because a Parcel is read by position and not by name.
 */
package com.pelbelia.main.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回订单详情
 **/
public class OrderDetailsBean implements Parcelable {
    public String room_number_id;//直播间ID
    /**
     * Same stage codes as LiveOrderBean.is_hair: 1 awaiting receipt, 2 awaiting shipment, 3
     * awaiting confirmation, 4 awaiting review, 5 refund or after-sales.
     */
    public int order_status;// (1为待收货 2为待发货 3待确认 4待评价 5退款/售后)
    public String shipping_user;//  收件人名字
    public String mobile;//收件人手机号
    public String province;//收件人省
    public String city;//收件人城市
    public String district;//收件人区域
    public String adress;//收件人详情地址

    public String room_autograph;// (商品介绍)
    public String product_name;// (商品名称)
    public String product_name_one;// (商品属性)
    public String attribute_name;// (属性名)
    public String product_name_tow;// (商品属性二)
    public String specs_name;// (属性名二)
    public String brand_name;// (品牌)

    public String order_sn;//  (订单编号)
    public String pay_num;//  (支付交易号)
    public String create_time;//  (订单创建时间)
    public String pay_time;//  (支付时间)
    public String shipping_time;//  (发货时间)
    public String order_id;//  (订单id)
    public String product_cnt;//  (商品数量)
    public String order_money;//  (商品实付款)
    public String price;//  (商品单价)
    public String pic_url;//  (商品封面图)
    public String product_price;//  (商品总价)
    public int is_refund;//是否退款  1是
    public String freight_monye;//  (运费)
    public String product_id;//商品id
    public int is_integral;//是否积分兑换 1是
    public double integral_price;//积分价格
    public double integral;//积分
    public double actual_integral;//可获得积分

    public String payment_data_tow;//收货确认时间
    public String payment_data_one;

    /**
     * Filled from the Parcel through OrderGoodsBean.CREATOR.
     */
    public List<OrderGoodsBean> product_list;
    /**
     * This field is declared after the list, and it is also parcelled after the list.
     */
    public int is_turntable;//是否是大转盘  1是

    /**
     * Reads each value at the position where writeToParcel put it. A mismatch shifts every value
     * that follows, for example a string read where an int was written.
     */
    protected OrderDetailsBean(Parcel in) {
        room_number_id = in.readString();
        order_status = in.readInt();
        shipping_user = in.readString();
        mobile = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        adress = in.readString();
        room_autograph = in.readString();
        product_name = in.readString();
        product_name_one = in.readString();
        attribute_name = in.readString();
        product_name_tow = in.readString();
        specs_name = in.readString();
        brand_name = in.readString();
        order_sn = in.readString();
        pay_num = in.readString();
        create_time = in.readString();
        pay_time = in.readString();
        shipping_time = in.readString();
        order_id = in.readString();
        product_cnt = in.readString();
        order_money = in.readString();
        price = in.readString();
        pic_url = in.readString();
        product_price = in.readString();
        is_refund = in.readInt();
        freight_monye = in.readString();
        product_id = in.readString();
        is_integral = in.readInt();
        integral_price = in.readDouble();
        integral = in.readDouble();
        actual_integral = in.readDouble();
        payment_data_tow = in.readString();
        payment_data_one = in.readString();
        // This check is always true here because the field has no initializer. readTypedList needs
        // an existing list to fill.
        if (product_list == null) {
            product_list = new ArrayList<>();
        }
        // Reads the goods before is_turntable, which matches the write order.
        in.readTypedList(product_list, OrderGoodsBean.CREATOR);
        // This must stay after the list read, because writeToParcel writes it after the list.
        is_turntable = in.readInt();
    }

    /**
     * Used by Parcel to rebuild instances through the protected constructor.
     */
    public static final Creator<OrderDetailsBean> CREATOR = new Creator<OrderDetailsBean>() {
        @Override
        public OrderDetailsBean createFromParcel(Parcel in) {
            return new OrderDetailsBean(in);
        }

        @Override
        public OrderDetailsBean[] newArray(int size) {
            return new OrderDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The doubles are written in the order integral_price, integral, actual_integral, and the
     * constructor reads them in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_number_id);
        dest.writeInt(order_status);
        dest.writeString(shipping_user);
        dest.writeString(mobile);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(adress);
        dest.writeString(room_autograph);
        dest.writeString(product_name);
        dest.writeString(product_name_one);
        dest.writeString(attribute_name);
        dest.writeString(product_name_tow);
        dest.writeString(specs_name);
        dest.writeString(brand_name);
        dest.writeString(order_sn);
        dest.writeString(pay_num);
        dest.writeString(create_time);
        dest.writeString(pay_time);
        dest.writeString(shipping_time);
        dest.writeString(order_id);
        dest.writeString(product_cnt);
        dest.writeString(order_money);
        dest.writeString(price);
        dest.writeString(pic_url);
        dest.writeString(product_price);
        dest.writeInt(is_refund);
        dest.writeString(freight_monye);
        dest.writeString(product_id);
        dest.writeInt(is_integral);
        dest.writeDouble(integral_price);
        dest.writeDouble(integral);
        dest.writeDouble(actual_integral);
        dest.writeString(payment_data_tow);
        dest.writeString(payment_data_one);
        // Each element is written by OrderGoodsBean.writeToParcel.
        dest.writeTypedList(product_list);
        // Written after the list so the constructor reads it last.
        dest.writeInt(is_turntable);
    }
}
