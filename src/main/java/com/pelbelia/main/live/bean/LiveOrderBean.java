/*
 * Holds one order for the order list, including its price, product, attributes, status codes,
 * freight, points and a list of goods. It implements Parcelable so it can be passed between
 * screens. The Parcel constructor must read values in the same sequence that writeToParcel writes
 * them. That sequence is not the declaration order: type comes right after order_id, and
 * product_list comes last. Any new field has to be inserted at the same position in both methods,
 * or every later value is read into the wrong field.
 */
package com.pelbelia.main.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderBean implements Parcelable {
    public String order_id;
    public String order_money;
    public String product_name;
    public String product_id;
    public String product_cnt;
    public String product_price;
    public String room_number_id;
    public String room_autograph;
    public String product_name_one;
    public String attribute_name;
    public String product_name_tow;
    public String specs_name;
    public String brand_name;
    public String pic_url;
    public String order_sn;

    /**
     * Order stage: 1 awaiting receipt, 2 awaiting shipment, 3 awaiting confirmation, 4 awaiting
     * review, 5 refund or after-sales.
     */
    public int is_hair;// (1为待收货 2为待发货 3待确认 4待评价 5退款/售后)
    public int is_extend_receipt;// (1为申请延长收货 2为去评价 3为申请退款)

    public String freight_monye;
    public String order_money_sum;
    public int is_discuss;//是否评论  1是
    public int is_refund;//是否退款  1是
    public int is_integral;//是否积分兑换 1是
    /**
     * List filter code: 1 all, 2 awaiting receipt, 3 awaiting shipment, 4 awaiting review. Sending
     * 5 fetches the user's live orders.
     */
    public int type;//1全部 2待收货 3为待发货 4为待评价     (传type “5” 获取我的直播订单)
    public double integral;//所需积分
    public double integral_price;//积分价格

    public String payment_data_one;//支付时间
    public String payment_data_tow;//收货时间
    public List<OrderGoodsBean> product_list;


    /**
     * Reads in writeToParcel order: order_id, then type, then the remaining strings, the status
     * ints, the two doubles, the two payment times and finally the goods list.
     */
    protected LiveOrderBean(Parcel in) {
        order_id = in.readString();
        type = in.readInt();
        order_money = in.readString();
        product_name = in.readString();
        product_id = in.readString();
        product_cnt = in.readString();
        product_price = in.readString();
        room_number_id = in.readString();
        room_autograph = in.readString();
        product_name_one = in.readString();
        attribute_name = in.readString();
        product_name_tow = in.readString();
        specs_name = in.readString();
        brand_name = in.readString();
        pic_url = in.readString();
        order_sn = in.readString();
        is_hair = in.readInt();
        is_extend_receipt = in.readInt();
        freight_monye = in.readString();
        order_money_sum = in.readString();
        is_discuss = in.readInt();
        is_refund = in.readInt();
        is_integral = in.readInt();
        integral = in.readDouble();
        integral_price = in.readDouble();
        payment_data_one = in.readString();
        payment_data_tow = in.readString();
        // The field has no initializer, so at this point it is always null. A list is created here
        // because readTypedList fills an existing list and does not create one.
        if(product_list==null){
            product_list = new ArrayList<>();
        }
        // Uses OrderGoodsBean.CREATOR, so each element is read by OrderGoodsBean's own Parcel
        // constructor.
        in.readTypedList(product_list, OrderGoodsBean.CREATOR);
    }

    public LiveOrderBean() {
        super();
    }

    /**
     * Used by Parcel to rebuild orders through the protected constructor.
     */
    public static final Creator<LiveOrderBean> CREATOR = new Creator<LiveOrderBean>() {
        @Override
        public LiveOrderBean createFromParcel(Parcel in) {
            return new LiveOrderBean(in);
        }

        @Override
        public LiveOrderBean[] newArray(int size) {
            return new LiveOrderBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * type is written second, right after order_id. The constructor reads it at the same point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeInt(type);
        dest.writeString(order_money);
        dest.writeString(product_name);
        dest.writeString(product_id);
        dest.writeString(product_cnt);
        dest.writeString(product_price);
        dest.writeString(room_number_id);
        dest.writeString(room_autograph);
        dest.writeString(product_name_one);
        dest.writeString(attribute_name);
        dest.writeString(product_name_tow);
        dest.writeString(specs_name);
        dest.writeString(brand_name);
        dest.writeString(pic_url);
        dest.writeString(order_sn);
        dest.writeInt(is_hair);
        dest.writeInt(is_extend_receipt);
        dest.writeString(freight_monye);
        dest.writeString(order_money_sum);
        dest.writeInt(is_discuss);
        dest.writeInt(is_refund);
        dest.writeInt(is_integral);
        dest.writeDouble(integral);
        dest.writeDouble(integral_price);
        dest.writeString(payment_data_one);
        dest.writeString(payment_data_tow);
        // Written last, and read last in the constructor.
        dest.writeTypedList(product_list);
    }
}
