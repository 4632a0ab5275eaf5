/*
 * Holds one shipping address: province, city and district as both ids and names, plus the detail
 * line, the contact and a default flag. It implements Parcelable so it can travel inside an Intent
 * or a Bundle. The Parcel constructor reads ten strings and then one int in exactly the order that
 * writeToParcel writes them. A new field must be added at the same place in both methods.
 */
package com.pelbelia.main.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressListBean implements Parcelable {
    public String address_id;//地址id
    public String province;//省id
    public String city;//城市id
    public String district;//区域id
    public String province_name;//省名称
    public String city_name;//城市名称
    public String district_name;//区域名称
    public String address;//地址详情
    public String name;//姓名
    public String mobile;//手机号
    /**
     * A value of 1 marks this as the default address.
     */
    public int is_default;//1为默认地址

    protected AddressListBean(Parcel in) {
        address_id = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        province_name = in.readString();
        city_name = in.readString();
        district_name = in.readString();
        address = in.readString();
        name = in.readString();
        mobile = in.readString();
        is_default = in.readInt();
    }

    /**
     * Creates an empty instance whose fields are then set directly, unlike the Parcel constructor.
     */
    public AddressListBean() {
        super();
    }

    /**
     * Used by Parcel to rebuild instances. It delegates to the protected constructor so that
     * reading happens in one place.
     */
    public static final Creator<AddressListBean> CREATOR = new Creator<AddressListBean>() {
        @Override
        public AddressListBean createFromParcel(Parcel in) {
            return new AddressListBean(in);
        }

        @Override
        public AddressListBean[] newArray(int size) {
            return new AddressListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(province_name);
        dest.writeString(city_name);
        dest.writeString(district_name);
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeInt(is_default);
    }
}
