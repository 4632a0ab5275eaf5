/*
 * Anchor home screen. It takes an AnchorBean from the intent and shows the room name, the pending
 * settlement, today's order count and the room id, and each tapped entry opens another screen only
 * after a login check. getLiveCenter fetches the same data again when the user comes back to the
 * screen. When goods are being uploaded, it first checks the deposit state to choose between the
 * payment screen and the upload screen. The rename dialog sends its text back through onSubmit,
 * which updates the shop name on the server and then the title.
 */
package com.pelbelia.main.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.custom.EditTextDialog;
import com.pelbelia.main.evaluate.MerchantEvaluateListActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.goods.OrderPayActivity;
import com.pelbelia.main.live.util.AnchorBean;
import com.pelbelia.main.relationship.MyIncomeActivity;
import com.pelbelia.main.shop.GoodsUploadActivity;
import com.pelbelia.main.shop.MyShopActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.video.utils.ProgressDiglogUtils;

public class AnchorCenterActivity extends AbsActivity implements View.OnClickListener, EditTextDialog.OnSubmitClick {

    private RoundedImageView img_head;
    private TextView tv_name, tv_id, tv_wait_money, tv_order_num;

    private EditTextDialog editTextDialog;

    /**
     * Holds the anchor data drawn on screen; it is set from the intent extra and replaced only by
     * fetched data whose type is 1.
     */
    private AnchorBean anchorBean;  //主播个人信息

    private ProgressDiglogUtils progressDiglogUtils;

    private int orderType = -1;

    /**
     * 打开主播中心：liveCenter 的返回中 type 为1（已开通）才进入
     */
    public static void forward(Context context, String data) {
        AnchorBean bean = new Gson().fromJson(data, AnchorBean.class);
        if (bean.getType() == 1) {
            Intent intent = new Intent(context, AnchorCenterActivity.class);
            // The bean goes into the intent as a Parcelable, and main reads it back with
            // getParcelableExtra under the same "info" key.
            intent.putExtra("info", bean);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_center;
    }

    @Override
    protected void main() {
        setWindowStatusBar(AnchorCenterActivity.this, R.color.background_main);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);

        // initView runs after this and draws from anchorBean, so the extra has to be read first.
        if (getIntent().hasExtra("info")) {
            anchorBean = getIntent().getParcelableExtra("info");
        }
        // A rename dialog that the system brought back after a rotation hands its name to this screen too.
        editTextDialog = (EditTextDialog) getSupportFragmentManager().findFragmentByTag("EditTextDialog");
        if (editTextDialog != null) {
            editTextDialog.setOnSubmitClick(this);
        }

        initView();

    }

    private void initView() {

        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        tv_wait_money = findViewById(R.id.tv_wait_money);
        tv_order_num = findViewById(R.id.tv_order_num);

        initData();
    }


    @Override
    public void onClick(View view) {

        // Returns early when canClick() reports false, before the login check, so a blocked tap
        // does nothing at all.
        if (!canClick()) {
            return;
        }

        int id = view.getId();

        // Every entry below needs a login, so a user who is not logged in is sent to LoginActivity
        // whichever entry was tapped.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);//登录
            return;
        }

        if (id == R.id.rl_open_live) {
            startLive();
        } else if (id == R.id.rl_shop) {
            //我的店铺
            startActivity(new Intent(mContext, MyShopActivity.class));
        } else if (id == R.id.rl_my_notice) {
            //我的预告
            getNotice();
        } else if (id == R.id.rl_my_live) {
            //我的直播
            Intent intent = new Intent(this, MyLiveActivity.class);
            // Passes the room id from anchorBean and the logged-in uid from CommonAppConfig as the
            // anchor id.
            intent.putExtra("roomId", anchorBean.getRoom_number_id());
            intent.putExtra("anchorId", CommonAppConfig.getInstance().getUid());
            startActivity(intent);

        } else if (id == R.id.rl_pingjia) {
            //商家评价
            startActivity(new Intent(mContext, MerchantEvaluateListActivity.class));
        } else if (id == R.id.tv_update) {
            //编辑 主播信息 （店铺名称）
            initEditDialog();
        } else if (id == R.id.rl_up_goods) {
            //上传商品
            DialogUitl.showSimpleDialog(mContext, "您可以自己上传商品，也可以从云仓选择商品到自己的店铺销售！", "我要上传", "选择云仓", true, true, new DialogUitl.SimpleCallback2() {
                // The left button ("我要上传") fetches the live-center data again with type 1, so the
                // deposit state is checked before any upload screen opens.
                @Override
                public void onCancelClick() {
                    //我要上传
                    getLiveCenter(1);
                }

                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    //选择云仓
                    Intent intent = new Intent(mContext, LiveGoodsListActivity.class);
                    intent.putExtra("roomId", anchorBean.getRoom_number_id());
                    intent.putExtra("roomGoodsType", 1);
                    startActivity(intent);
                }
            });
        } else if (id == R.id.ll_order) {
            //我的所有订单
            Intent intent = new Intent(mContext, MyOrderActivity.class);
            intent.putExtra("userType", 1); //主播
            startActivity(intent);
        } else if (id == R.id.ll_wait) {
            //我的收益  待结算
            startActivity(new Intent(mContext, MyIncomeActivity.class));
        }
    }

    //开始直播
    private void startLive() {
        Intent intent = new Intent(mContext, LiveShowStartActivity.class);
        // This screen uses the key "RoomId", unlike the "roomId" key passed to the other live
        // screens.
        intent.putExtra("RoomId", anchorBean.getRoom_number_id());
        startActivity(intent);

    }

    private void initData() {
        // The avatar comes from the logged-in user in CommonAppConfig, not from anchorBean. The
        // other four views redraw from anchorBean each time this runs, which is why getLiveCenter
        // calls it again after replacing the bean.
        ImgLoader.display(mContext, CommonAppConfig.getInstance().getUserBean().getAvatar(), img_head);
        tv_name.setText(anchorBean.getRoom_autograph());
        tv_wait_money.setText(anchorBean.getSettlement());
        // String.valueOf keeps a numeric order count from being read as a string resource id by
        // setText.
        tv_order_num.setText(String.valueOf(anchorBean.getOrder_today()));
        tv_id.setText("直播间ID：".concat(anchorBean.getRoom_number_id()));
    }

    /**
     * Runs when the user comes back from another screen, such as payment or upload, and refreshes
     * the settlement and order counts with type 0, which never starts the upload flow.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        //获得直播信息
        getLiveCenter(0);
    }

    //获得直播信息
    private void getLiveCenter(int type) {

        // The loader is closed in both onSuccess and onError, each time after an isShowing check.
        progressDiglogUtils.showLoadDialog("请稍后...", true);

        MainHttpUtil.liveCenter(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {

                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }

                // A non-zero code only shows the server message, and anchorBean and the views stay
                // as they were.
                if (code == 0) {

                    Gson gson = new Gson();
                    // The method's type argument and bean.getType() are separate: the first
                    // selects the upload flow, the second decides whether the screen is redrawn.
                    AnchorBean bean = gson.fromJson(data, AnchorBean.class);

                    //写入本地
                    AppTypeConfig.writeUserAuth(bean.getIs_type());

                    // The auth type is written before this check, so it is saved even when type is
                    // not 1 and the screen stays unchanged.
                    if (bean.getType() == 1) {
                        anchorBean = bean;
                        initData();
                    }

                    //如果是上传商品
                    if (type == 1) {
                        //先获取保证金缴纳状态
                        int isdeposit = bean.getIsdeposit();
                        String deposit = bean.getDeposit(); //保证金
                        // An isdeposit of 0 or 1 leads to the payment prompt, and any other value,
                        // for example 2, goes straight to GoodsUploadActivity. With a deposit of
                        // "500" the prompt reads "需缴纳 500元 保证金".
                        if (isdeposit == 0 || isdeposit == 1) {
                            //缴纳保证金
                            String toastStr = "上传店铺商品，需缴纳 " + deposit + "元 保证金，快去支付吧！";

                            DialogUitl.showSimpleDialog(mContext, toastStr, "取消", "缴纳", true, true, new DialogUitl.SimpleCallback() {
                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    //缴纳
                                    Intent intent = new Intent(mContext, OrderPayActivity.class);
                                    // The amount and the account balance are read from the freshly
                                    // fetched bean, not from anchorBean.
                                    intent.putExtra("PayName", 2);//保证金
                                    intent.putExtra("PayMoney", deposit);//保证金
                                    intent.putExtra("AccountMoney", bean.getAccount_balance());  //账号金额
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            //去上传商品
                            startActivity(new Intent(mContext, GoodsUploadActivity.class));
                        }
                    }

                } else {
                    ToastUtil.show(msg);
                }

            }

            @Override
            public void onError() {
                // super.onError() runs first, then the loader is closed and a network-failure
                // toast is shown; anchorBean is left untouched.
                super.onError();

                if (progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }

                ToastUtil.show("网络链接失败！");
            }
        });
    }

    public String getSign() {
        // Despite the variable name, this is the uid stored in SpUtil followed by a fixed suffix,
        // and no time value is involved; its MD5 from Encript is returned.
        String timeStamp = SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT";
        return Encript.md5(timeStamp);
    }

    //获得我的所有预告
    private void getNotice() {
        // Code 0 opens the existing notice by its scene_id, 1001 means no notice exists yet, and
        // any other code shows the server message.
        MainHttpUtil.getMyLiveNotice(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // info[0] is expected to be a JSON object that carries scene_id.
                    JSONObject obj = JSON.parseObject(info[0]);
                    Intent intent = new Intent(mContext, LiveNoticeActivity.class);
                    intent.putExtra("sceneId", obj.getString("scene_id"));
                    mContext.startActivity(intent);

                } else if (code == 1001) {
                    //1001 还没有预告，询问是否创建
                    DialogUitl.showSimpleDialog(mContext, "您还没有创建直播预告，是否创建？", "取消", "创建", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            // A notice is created through the same start screen used to go live,
                            // LiveShowStartActivity with the room id.
                            startLive();
                        }
                    });

                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    //修改店铺名称
    private void initEditDialog() {
        // A single dialog instance is kept, either restored in main or created here, and the tag
        // matches the lookup in main so a recreated screen can find it again.
        if (editTextDialog == null) {
            editTextDialog = new EditTextDialog(1);
            editTextDialog.setOnSubmitClick(this);
        }
        // showNow adds the fragment synchronously instead of scheduling the transaction.
        editTextDialog.showNow(getSupportFragmentManager(), "EditTextDialog");

    }

    //修改店铺名称
    private void upDateText(String content, int type) {
        // On failure the dialog stays open so the user can edit the name and send it again. On
        // success it is closed and the title is set from the submitted text without a new fetch.
        MainHttpUtil.updateShopName(content, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    editTextDialog.dismiss();
                    tv_name.setText(content);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onSubmit(String content, int type) {
        upDateText(content, type);
    }
}
