/*
 * Carries a set of account, order, deposit and room values between Android components through a
 * Parcel, with a plain getter and setter for each field. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, and CREATOR is the entry point Android uses to
 * rebuild instances. Amounts are mostly kept as strings, counters and flags as ints, and money as
 * a double.
 */
package com.pelbelia.main.live.util;

import android.os.Parcel;
import android.os.Parcelable;

public class AnchorBean implements Parcelable {

    /**
     * Amounts like this one are held as the strings received, so this class does no rounding or
     * parsing; callers must parse them before doing arithmetic.
     */
    private String account_balance;
    private int order_today;
    private String room_autograph;
    private String room_number_id;
    private String settlement;
    private String videomoney;
    private String reduce_balance;
    private int stay_delivery;
    private int stay_pay;
    private int stay_take_over;
    private int is_live_money;
    /**
     * The only floating-point field; it travels through writeDouble and readDouble.
     */
    private double money;
    private int type;
    private int is_type;
    private String depositmoney;
    private int videoclass;
    private int isdeposit;
    private String deposit;
    private int givevideouser;
    private String nickname;
    private int isshopcheck;
    private int agentclass;
    /**
     * Unlike the other counters this is a string, so it goes through readString and writeString.
     */
    private String count;

    /**
     * Reads must mirror writeToParcel field by field and type by type. A mismatch, such as reading
     * an int where a string was written, shifts every later field, so adding a field needs a
     * matching read here and a write below at the same position.
     */
    protected AnchorBean(Parcel in) {
        account_balance = in.readString();
        order_today = in.readInt();
        room_autograph = in.readString();
        room_number_id = in.readString();
        settlement = in.readString();
        videomoney = in.readString();
        reduce_balance = in.readString();
        stay_delivery = in.readInt();
        stay_pay = in.readInt();
        stay_take_over = in.readInt();
        is_live_money = in.readInt();
        money = in.readDouble();
        type = in.readInt();
        is_type = in.readInt();
        depositmoney = in.readString();
        videoclass = in.readInt();
        isdeposit = in.readInt();
        deposit = in.readString();
        givevideouser = in.readInt();
        nickname = in.readString();
        isshopcheck = in.readInt();
        agentclass = in.readInt();
        count = in.readString();
    }

    /**
     * Android calls createFromParcel when unparcelling, and newArray when it needs a typed array
     * for Parcelable array contents.
     */
    public static final Creator<AnchorBean> CREATOR = new Creator<AnchorBean>() {
        @Override
        public AnchorBean createFromParcel(Parcel in) {
            return new AnchorBean(in);
        }

        @Override
        public AnchorBean[] newArray(int size) {
            // The slots start as null and are filled by the caller.
            return new AnchorBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null and readString returns it as null, so string fields that were
        // never set survive the round trip.
        parcel.writeString(account_balance);
        parcel.writeInt(order_today);
        parcel.writeString(room_autograph);
        parcel.writeString(room_number_id);
        parcel.writeString(settlement);
        parcel.writeString(videomoney);
        parcel.writeString(reduce_balance);
        parcel.writeInt(stay_delivery);
        parcel.writeInt(stay_pay);
        parcel.writeInt(stay_take_over);
        parcel.writeInt(is_live_money);
        parcel.writeDouble(money);
        parcel.writeInt(type);
        parcel.writeInt(is_type);
        parcel.writeString(depositmoney);
        parcel.writeInt(videoclass);
        parcel.writeInt(isdeposit);
        parcel.writeString(deposit);
        parcel.writeInt(givevideouser);
        parcel.writeString(nickname);
        parcel.writeInt(isshopcheck);
        parcel.writeInt(agentclass);
        parcel.writeString(count);
    }

    /**
     * Accessors below read and assign the field directly, with no validation or conversion other
     * than the int-to-double widening in setMoney.
     */
    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public int getOrder_today() {
        return order_today;
    }

    public void setOrder_today(int order_today) {
        this.order_today = order_today;
    }

    public String getRoom_autograph() {
        return room_autograph;
    }

    public void setRoom_autograph(String room_autograph) {
        this.room_autograph = room_autograph;
    }

    public String getRoom_number_id() {
        return room_number_id;
    }

    public void setRoom_number_id(String room_number_id) {
        this.room_number_id = room_number_id;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getVideomoney() {
        return videomoney;
    }

    public void setVideomoney(String videomoney) {
        this.videomoney = videomoney;
    }

    public String getReduce_balance() {
        return reduce_balance;
    }

    public void setReduce_balance(String reduce_balance) {
        this.reduce_balance = reduce_balance;
    }

    public int getStay_delivery() {
        return stay_delivery;
    }

    public void setStay_delivery(int stay_delivery) {
        this.stay_delivery = stay_delivery;
    }

    public int getStay_pay() {
        return stay_pay;
    }

    public void setStay_pay(int stay_pay) {
        this.stay_pay = stay_pay;
    }

    public int getStay_take_over() {
        return stay_take_over;
    }

    public void setStay_take_over(int stay_take_over) {
        this.stay_take_over = stay_take_over;
    }

    public int getIs_live_money() {
        return is_live_money;
    }

    public void setIs_live_money(int is_live_money) {
        this.is_live_money = is_live_money;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Takes an int, which Java widens to the double field, so a fractional amount cannot be set
     * through this setter.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_type() {
        return is_type;
    }

    public void setIs_type(int is_type) {
        this.is_type = is_type;
    }

    public String getDepositmoney() {
        return depositmoney;
    }

    public void setDepositmoney(String depositmoney) {
        this.depositmoney = depositmoney;
    }

    public int getVideoclass() {
        return videoclass;
    }

    public void setVideoclass(int videoclass) {
        this.videoclass = videoclass;
    }

    public int getIsdeposit() {
        return isdeposit;
    }

    public void setIsdeposit(int isdeposit) {
        this.isdeposit = isdeposit;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getGivevideouser() {
        return givevideouser;
    }

    public void setGivevideouser(int givevideouser) {
        this.givevideouser = givevideouser;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsshopcheck() {
        return isshopcheck;
    }

    public void setIsshopcheck(int isshopcheck) {
        this.isshopcheck = isshopcheck;
    }

    public int getAgentclass() {
        return agentclass;
    }

    public void setAgentclass(int agentclass) {
        this.agentclass = agentclass;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
