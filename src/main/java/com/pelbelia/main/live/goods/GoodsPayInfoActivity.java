/*
 * Shows an order confirmation for a goods purchase, built from the product, count and optional
 * live, room, activity and group-buy ids in the launching intent. initData loads price, points
 * (shown as 红包), freight, default address, delivery flag and ID-card requirement from the server
 * and fills the views. Picking an address returns through onActivityResult and triggers a freight
 * lookup that rewrites the totals and delivery flag, while returning from real-name verification
 * reloads the whole page. Submit checks address, ID and delivery in turn, creates a group-buy or
 * normal order, and startActivity(String) turns the order reply into a payment type code and opens
 * a payment screen.
 */
package com.pelbelia.main.live.goods;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.custom.IdCardInputDialog;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.bean.GoodsPayInfoBean;
import com.pelbelia.main.money.OrderPay2Activity;
import com.pelbelia.video.utils.ProgressDiglogUtils;

import java.text.DecimalFormat;

public class GoodsPayInfoActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code for the address screens; onActivityResult only reads their result when it comes
     * back with RESULT_OK.
     */
    public static int RequestCode = 10011;
    /**
     * Request code for real-name verification; any result code under it reloads the page through
     * initData.
     */
    public static int RequestCode_2 = 10012;
    private TextView tv_content,tv_type,tv_money,tv_num,tv_name,tv_phone,tv_address,tv_submit,tv_pay_money,tv_freight,tv_count_money,tv_count_pay,tv_pay_text,tv_idCard,tv_add;
    /**
     * Goods total as the server's string; setMoney parses it, and getFreightMoney reuses it with
     * each new freight value.
     */
    private String mPayMoney;
    private double mPayPoint;
    /**
     * Stays null until the server returns a saved address or the user picks one; it decides where
     * the address row leads and whether submit may go on.
     */
    private String mAddressId;
    private String mProductId;
    private String mProductNum;
    private String liveId;
    private String roomId;
    private RoundedImageView img_goods;
    private EditText et_other;
    private RelativeLayout rl_1,rl_address,rl_idCard;
    private ScrollView sv_root;
    private ImageView img_arrow;
    private ProgressDiglogUtils diglogUtils;
    private String goodsId,mActId;
    private String mOrderGrabbingId;
    /**
     * Set only when the intent carries GrabbingId, and isJoin is only read from the intent in that
     * case; together they choose the group-buy order call and the extras for the payment screen.
     */
    private boolean isGrabbing = false;
    private boolean isJoin = false;
    /**
     * 0 blocks submit with a not-deliverable message; set first by initData, then overwritten by
     * each freight lookup.
     */
    private int isDistribution;
    private String mIdCard;
    /**
     * 1 means this order needs an ID number, which shows the ID row and makes submit demand
     * verification.
     */
    private int needCard;
    private View rl_top;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_goods_pay_info;
    }
    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        diglogUtils=new ProgressDiglogUtils(mContext);
        // productNum arrives as a string and is parsed with Integer.valueOf in both initData and
        // getFreightMoney.
        mProductId=getIntent().getStringExtra("productId");
        mProductNum=getIntent().getStringExtra("productNum");
        // This ID extra is sent only to the freight lookup; order calls use mProductId instead.
        goodsId=getIntent().getStringExtra("ID");
        if(getIntent().hasExtra("liveId")){
            liveId=getIntent().getStringExtra("liveId");
        }
        if(getIntent().hasExtra("RoomId")){
            roomId=getIntent().getStringExtra("RoomId");
        }
        if(getIntent().hasExtra("ActId")){
            mActId=getIntent().getStringExtra("ActId");
        }
        if(getIntent().hasExtra("GrabbingId")){
            mOrderGrabbingId=getIntent().getStringExtra("GrabbingId");
            isGrabbing=true;
            if(getIntent().hasExtra("JoinIn")){
                isJoin=true;
            }
        }
        // Views must be bound before initData, because its callback writes into them.
        initView();
        initData();

    }

    private void initView() {
        sv_root=findViewById(R.id.sv_root);
        rl_1=findViewById(R.id.rl_1);
        rl_address=findViewById(R.id.rl_address);
        tv_name=findViewById(R.id.tv_name);
        tv_phone=findViewById(R.id.tv_phone);
        tv_address=findViewById(R.id.tv_address);
        tv_content=findViewById(R.id.tv_content);
        tv_type=findViewById(R.id.tv_type);
        tv_money=findViewById(R.id.tv_money);
        tv_num=findViewById(R.id.tv_num);
        tv_count_money=findViewById(R.id.tv_count_money);
        tv_submit=findViewById(R.id.tv_submit);
        tv_pay_money=findViewById(R.id.tv_pay_money);
        img_goods=findViewById(R.id.img_goods);
        et_other=findViewById(R.id.et_other);
        tv_freight=findViewById(R.id.tv_freight);
        tv_count_pay=findViewById(R.id.tv_count_pay);
        tv_pay_text=findViewById(R.id.tv_pay_text);
        img_arrow=findViewById(R.id.img_arrow);
        rl_idCard=findViewById(R.id.rl_idCard);
        tv_idCard=findViewById(R.id.tv_idCard);
        tv_add=findViewById(R.id.tv_add);
        rl_idCard.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    private void initData() {
        // The loading dialog is dismissed in both the success and the error callback.
        diglogUtils.showLoadDialog("请稍后...", true);
        MainHttpUtil.getGoodsPayInfo(Integer.valueOf(mProductNum), mProductId, mActId, new HttpCallback2() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                diglogUtils.dismiss();
                // Any non-zero code shows the server message and closes the screen, since there is
                // nothing to confirm.
                if (code==0){
                    sv_root.setVisibility(View.VISIBLE);
                    rl_1.setVisibility(View.VISIBLE);
                    GoodsPayInfoBean bean = new Gson().fromJson(info, GoodsPayInfoBean.class);
                    // An empty address_id means no saved address. mAddressId then stays null,
                    // which makes the address row open AddressActivity instead of the list, and
                    // makes submit refuse.
                    // A reload (after the ID screen) keeps the address already shown or picked.
                    if (mAddressId!=null){
                        // Freight is fetched again only when the held address differs from the
                        // server's, so the totals set below are replaced by figures for the held
                        // address when that lookup answers.
                        if (!mAddressId.equals(bean.adress.address_id)){
                            getFreightMoney();
                        }
                    }else if (bean.adress.address_id.equals("")){
                        tv_name.setText("暂无地址");
                        tv_address.setText("点击添加收货地址");
                    }else {
                        tv_name.setText(bean.adress.consignee);
                        tv_phone.setText(bean.adress.mobile);
                        tv_address.setText(bean.adress.proince_name+" "+bean.adress.city_name+" "+bean.adress.address);
                        mAddressId=bean.adress.address_id;
                    }
                    // Only the first goods entry is shown; the page assumes a single product line.
                    GoodsPayInfoBean.GoodsBean goodsBean=bean.goods.get(0);
                    ImgLoader.display(mContext, goodsBean.img,img_goods);
                    tv_content.setText(goodsBean.product_name);
                    tv_type.setText(goodsBean.norms_name);
                    tv_num.setText("x".concat(goodsBean.product_cnt));
                    tv_pay_text.setText("共".concat(goodsBean.product_cnt).concat("件，合计"));
                    mPayMoney=bean.total_amount;
                    mPayPoint=bean.integral;
                    // Three display cases: points plus cash, points only, cash only. If the price
                    // is 0 and there are no points, no branch runs and the price and total views
                    // keep their layout text.
                    if (goodsBean.integral>0&&Double.parseDouble(goodsBean.price)>0){
                        tv_money.setText(goodsBean.integral+"红包"+" + ¥"+goodsBean.price);
                        // Example: product_cnt "2" and price "12.50" give 25.0, shown unformatted
                        // as "¥25.0", while the freight-inclusive totals go through setMoney's
                        // two-decimal format.
                        double money=Integer.parseInt(goodsBean.product_cnt)*Double.valueOf(goodsBean.price);
                        tv_count_money.setText(bean.integral+"红包"+" + ¥" + money);
                        setMoney(mPayMoney, bean.freight_monye, mPayPoint);
                    }else if (goodsBean.integral>0){
                        tv_money.setText(goodsBean.integral+"红包");
                        tv_count_money.setText(goodsBean.integral+"红包");
                        setMoney(mPayMoney, bean.freight_monye, mPayPoint);
                    }else if (Double.parseDouble(goodsBean.price)>0){
                        tv_money.setText("¥"+goodsBean.price);
                        tv_count_money.setText("¥ "+mPayMoney);
                        setMoney(mPayMoney, bean.freight_monye, mPayPoint);
                    }
                    mIdCard=bean.carded;
                    needCard=bean.is_carded;
                    if (needCard==1){
                        rl_idCard.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mIdCard)){
                            // Masks the ID number, keeping the first four and last four
                            // characters.
                            tv_idCard.setText("身份信息："+mIdCard.substring(0, 4) + "******" + mIdCard.substring(mIdCard.length() - 4));
                            img_arrow.setVisibility(View.GONE);
                            tv_add.setText("已认证");
                        }else {
                            img_arrow.setVisibility(View.VISIBLE);
                            tv_add.setText("未认证");
                        }
                    }else {
                        rl_idCard.setVisibility(View.GONE);
                    }
                    isDistribution=bean.is_distribution;
                }else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                diglogUtils.dismiss();
                ToastUtil.show(R.string.load_failed);
                finish();
            }
        });
    }

    /**
     * Adds goods total and freight as doubles and formats the sum to two decimals. Example: money
     * "25.00", free_money "8", point 60 give 33.0, so the pay line reads "60.0红包 + ¥33.00". With
     * points but a zero sum only points are shown; otherwise only cash, including when point is 0.
     */
    private void setMoney(String money,String free_money,double point){
        double count_money=Double.valueOf(money)+Double.valueOf(free_money);
        DecimalFormat df = new DecimalFormat("0.00");
        tv_freight.setText("¥ "+free_money);
        if (point>0&&count_money>0){
            tv_count_pay.setText(point+"红包"+" + ¥" + df.format(count_money));
            tv_pay_money.setText("   "+point+"红包"+"\n"+"+ "+df.format(count_money)+"元");
        }else if (point>0&&count_money==0){
            tv_count_pay.setText(point+"红包");
            tv_pay_money.setText("   "+point+"红包");
        }else {
            tv_count_pay.setText("¥ "+df.format(count_money));
            tv_pay_money.setText("¥ "+df.format(count_money));
        }
    }
    /**
     * Cash-only variant that ignores points and always writes the same cash text to both total
     * views.
     */
    private void setMoney(String money,String free_money){
        double count_money=Double.valueOf(money)+Double.valueOf(free_money);
        DecimalFormat df = new DecimalFormat("0.00");
        tv_freight.setText("¥ "+free_money);
        tv_count_pay.setText("¥ "+df.format(count_money));
        tv_pay_money.setText("¥ "+df.format(count_money));
    }
    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the click guard, so it closes even when canClick() makes
        // the click return early.
        hideKeyBoard();
        if (!canClick()) {
            return;
        }
        if (v==rl_address){
            // No address yet opens the create form; otherwise the address list. Both answer under
            // RequestCode with the same extras.
            if (mAddressId==null){
                startActivityForResult(new Intent(mContext, AddressActivity.class),RequestCode);
            }else {
                startActivityForResult(new Intent(mContext, AddressListActivity.class),RequestCode);
            }
        }else if (v == tv_submit) {
            // Checks run in a fixed order (address, ID, delivery range), and the first failure
            // stops the submit.
            if (mAddressId==null||mAddressId.length()<1){
                ToastUtil.show("请填写收货地址");
                return;
            }
            if (needCard==1&&TextUtils.isEmpty(mIdCard)){
                // Only the confirm button starts verification; cancelling just closes the dialog
                // and leaves the order unsubmitted.
                DialogUitl.showSimpleDialog(mContext, "购买跨境商品需填写身份证信息", "取消", "认证", true, true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        dialog.dismiss();
                        startAuth();
                    }
                });
                return;
            }
            if (isDistribution==0){
                ToastUtil.show("收货地址不在配送范围");
                return;
            }
            if (isGrabbing){//拼团购买
                // The group-buy order sends the group id and no live, room or activity ids.
                MainHttpUtil.generateOrderGrabbing(mProductId, mProductNum, mAddressId, et_other.getText().toString().trim(),mIdCard,mOrderGrabbingId, new HttpCallback2() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (code==0){
                            // This is the local startActivity(String) overload, which parses the
                            // order JSON in info, not the framework method taking an Intent.
                            startActivity(info);
                        }else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastUtil.show(R.string.load_failure);
                    }
                });
            }else {//普通购买
                // liveId, roomId and mActId are sent as they are, and stay null when the launching
                // intent lacked those extras.
                MainHttpUtil.generateOrder(mProductId, mProductNum, mAddressId, liveId, et_other.getText().toString().trim(),mIdCard,roomId,mActId, new HttpCallback2() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (code==0){
                            startActivity(info);
                        }else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ToastUtil.show(R.string.load_failure);
                    }
                });
            }
        }else if (v==rl_idCard){
            // An already verified ID makes the row do nothing.
            if (!TextUtils.isEmpty(mIdCard)){
                return;
            }
            startAuth();
        }
    }
    private void startAuth() {
        startActivityForResult(new Intent(mContext, AuthRealActivity.class),RequestCode_2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==RequestCode&&resultCode==RESULT_OK){
            if (data!=null){
                mAddressId=data.getStringExtra("AddressId");
                tv_name.setText(data.getStringExtra("Name"));
                String phone=data.getStringExtra("Phone");
                // Numbers of 11 or more characters are masked to the first three and last four,
                // e.g. "13812345678" becomes "138****5678"; shorter ones are shown as given.
                if (phone.length()<11){
                    tv_phone.setText(phone);
                }else {
                    tv_phone.setText(phone.substring(0,3).concat("****").concat(phone.substring(phone.length()-4)));
                }
                tv_address.setText(data.getStringExtra("Address"));
                // The new address may change both freight and deliverability, so both are fetched
                // before the next submit is checked.
                getFreightMoney();//获取运费
            }
        }else if (requestCode==RequestCode_2){
            // Any return from verification reloads everything, so the ID row reflects the server's
            // current verification state.
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests under these two tags so their callbacks do not run against a
        // destroyed screen.
        MainHttpUtil.cancel("liveGoodsPayInfo");
        MainHttpUtil.cancel("generateOrder");
        super.onDestroy();
    }

    /**
     * 获取运费
     */
    private void getFreightMoney() {
        // Sends goodsId and the parsed count with the held address; a non-zero code only shows the
        // message and keeps the old freight and delivery flag.
        MainHttpUtil.setFreightFreight(mAddressId, goodsId, Integer.valueOf(mProductNum), new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code==0){
                    JSONObject object = JSON.parseObject(info);
                    isDistribution=object.getInteger("is_distribution");//0:不配送 1:配送
                    // Totals are rebuilt from the stored goods total and points, so only the
                    // freight part changes.
                    setMoney(mPayMoney,object.getString("freight_monye"),mPayPoint);
                }else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Opens the ID input dialog prefilled with the given number; saving stores the new number,
     * masks it into the ID row the same way as initData and relabels the row for editing.
     */
    private void initIDCardDialog(String mIdCard) {
        IdCardInputDialog dialog=new IdCardInputDialog(mIdCard);
        dialog.setOnSaveCallback((dialog1, idCard) -> {
            dialog1.dismiss();
            this.mIdCard=idCard;
            tv_idCard.setText("身份信息："+idCard.substring(0, 4) + "******" + idCard.substring(idCard.length() - 4));
            tv_add.setText("修改");
        });
        dialog.show(getSupportFragmentManager(),"IdCardInputDialog");
    }

    /**
     * Derives a payment type code from the order reply: price, actual_integral, the user's
     * integral and balance. Example: price 30, actual_integral 20, integral 10, balance 35 make
     * isHongBao and isMoney both true, 35 is below 50 but at least 30, and integral is positive
     * but below 20, so the code is 3.
     */
    private void startActivity(String json){
        JSONObject object = JSON.parseObject(json);
        double price=object.getDouble("price");
        double actual_integral = object.getDouble("actual_integral");
        double integral = object.getDouble("integral");
        double balance = object.getDouble("balance");
        boolean isHongBao=price>0;
        boolean isMoney=actual_integral>0;
        int userPayType=0;
        if (isHongBao){
            if (!isMoney){
                // Here actual_integral is 0, so the test compares balance to price alone; e.g.
                // balance 50 against price 30 gives 2.
                if (balance>=price+actual_integral){
                    userPayType=2;//余额支付
                }else if (balance>0){
                    userPayType=4;
                }else {
                    userPayType=6;
                }
            }else {
                if (balance>=price+actual_integral){
                    if (integral>0){
                        userPayType=8;
                    }else {
                        userPayType=2;//余额支付
                    }
                }else {
                    if (balance>=price){
                        if (integral>=actual_integral){
                            userPayType=8;
                        }else if (integral>0){
                            userPayType=3;
                        }else {
                            userPayType=4;
                        }
                    }else {
                        if (balance>0){
                            // In this branch actual_integral is positive, so any positive integral
                            // gives 3.
                            if (integral>=actual_integral||integral>0){
                                userPayType=3;
                            }else {
                                userPayType=4;
                            }
                        }else {
                            if (integral>=actual_integral||integral>0){
                                userPayType=5;
                            }else {
                                userPayType=6;
                            }
                        }
                    }
                }
            }
        }else {
            // With price 0 or less, enough integral covers the order alone and gives 7. Example:
            // actual_integral 100, integral 40, balance 70 skips this, and 70 covers the remaining
            // 60, so the code is 8.
            if (integral>=actual_integral){
                userPayType=7;
            }else {
                if (integral>0){
                    if (balance>=actual_integral-integral){
                        userPayType=8;
                    }else if (balance>0){
                        userPayType=3;
                    }else {
                        userPayType=5;
                    }
                }else {
                    if (balance>=actual_integral){
                        userPayType=2;//余额支付
                    }else if (balance>0) {
                        userPayType=4;
                    }else {
                        userPayType=6;
                    }
                }
            }
        }
        // Code 6 is only chosen where balance is zero or less and no points are used; it goes to
        // OrderPayActivity without a type code, and every other code goes to OrderPay2Activity
        // with it.
        if (userPayType==6){
            Intent intent=new Intent(mContext, OrderPayActivity.class);
            intent.putExtra("order",object.getString("order"));
            // Group-buy orders also pass the full order JSON, plus JoinIn when the intent carried
            // that extra.
            if (isGrabbing){
                intent.putExtra("OrderJson",json);
                if (isJoin){
                    intent.putExtra("JoinIn",1);
                }
            }
            startActivity(intent);
            // Finishing removes this confirmation screen, so going back from payment does not
            // return to a page whose order was already created.
            finish();
        }else {
            Intent intent=new Intent(mContext, OrderPay2Activity.class);
            intent.putExtra("order",object.getString("order"));
            intent.putExtra("userPayType",userPayType);
            if (isGrabbing){
                intent.putExtra("OrderJson",json);
                if (isJoin){
                    intent.putExtra("JoinIn",1);
                }
            }
            startActivity(intent);
            finish();
        }
    }

}
