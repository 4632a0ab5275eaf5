/*
 * Shows the user's shareholder details for one shop at a time, chosen from a horizontal strip of
 * shop names. getData fetches the info, marks the first share as selected and refreshes the strip.
 * Binding the selected item fills the header fields and records its share and shop ids. Tapping a
 * name moves the selection and rebinds every item, so the header follows the selected item. The
 * stored ids go to the bonus list and merchant detail screens, and the recommender dialog uses the
 * invitation data.
 */
package com.pelbelia.main.identity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.MerchantDetailsActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.ShareholderMyInfoBean;
import com.pelbelia.main.identity.bean.ShareholderShopInfoBean;
import com.pelbelia.main.view.RecyclerView;

public class ShareholderMyInfoActivity extends AbsActivity implements View.OnClickListener {


    private RecyclerView rv;
    private ShareholderMyInfoBean myInfoBean;
    private RoundedImageView img_head;
    private TextView tv_name,tv_bonus,tv_yongJin,tv_tiCheng,tv_myRecommend,tv_time,tv_money;
    private LinearLayout ll_recommend;
    /**
     * Both are set only when the selected item is bound, so they stay null until a reply has been
     * shown.
     */
    private String shareHolderId,selectShopId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shareholder_my_info;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        initView();
        initRv();
        getData();
    }
    private void initView() {
        img_head = findViewById(R.id.img_head);
        tv_name =findViewById(R.id.tv_name);
        tv_bonus = findViewById(R.id.tv_bonus);
        tv_yongJin = findViewById(R.id.tv_yongJin);
        tv_tiCheng = findViewById(R.id.tv_tiCheng);
        tv_myRecommend = findViewById(R.id.tv_myRecommend);
        ll_recommend=findViewById(R.id.ll_recommend);
        tv_time=findViewById(R.id.tv_time);
        tv_money=findViewById(R.id.tv_money);

    }
    private void initRv(){
        rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLinearLayout(0);
        rv.modeHorizontal(true);
        // Reports zero items until getData has parsed a reply that contains a share list.
        rv.setGetItemCount(() -> {
            if (myInfoBean == null || myInfoBean.share==null) return 0;
            return myInfoBean.share.size();
        });
        rv.setGetView((context, view, position) -> {
            ShareholderShopInfoBean bean = myInfoBean.share.get(position);
            TextView textView;
            // The item container caches its TextView in its tag: the first bind adds one, and
            // later binds reuse it.
            if (view.getTag() == null) {
                textView = new TextView(context);
                view.addView(textView);
                view.setTag(textView);
            } else {
                textView = (TextView) view.getTag();
            }
            textView.setText(bean.shop_nicename);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            // Size and color are set again on every bind because a reused TextView may still carry
            // the selected style. Only the selected item refills the header and updates
            // shareHolderId, so the header changes through this rebind alone.
            if (bean.isSelect== 1){
                textView.setTextColor(ViewUtil.getColor(context, R.color.color_d1));
                setData(bean);
                textView.setTextSize(16);
                shareHolderId=bean.share_id;
            }else{
                textView.setTextColor(ViewUtil.getColor(context, R.color.black));
            }
            textView.setPadding(DpUtil.dp2px(10),0,DpUtil.dp2px(10),0);
            textView.setOnClickListener(v -> {
                if (!canClick()) {
                    return;
                }
                // Marks only the tapped position as selected; e.g. tapping index 2 of four leaves
                // flags 0,0,1,0. The full rebind then restyles every item and refills the header
                // from the new choice.
                int i=0;
                for (ShareholderShopInfoBean shopInfoBean : myInfoBean.share) {
                    if (i==position){
                        shopInfoBean.isSelect = 1;
                    }else{
                        shopInfoBean.isSelect = 0;
                    }
                    i=i+1;
                }
                rv.notifyDataSetChanged();
            });
            ViewUtil.setFocusedEffect(textView);
            // Each item is a fixed 100dp by 50dp.
            ViewUtil.setSize(textView, DpUtil.dp2px(100),DpUtil.dp2px(50));

        });
        rv.setAdapter();
    }

    /**
     * Copies the selected share's fields into the header and keeps its shop id for the merchant
     * detail screen.
     */
    private void setData(ShareholderShopInfoBean bean){
        ImgLoader.displayAvatar(mContext,bean.avatar,img_head);
        tv_name.setText(bean.shop_nicename);
        tv_money.setText(bean.bonus_money);
        tv_time.setText(bean.bonus_time);

        tv_bonus.setText(bean.bonus);
        tv_yongJin.setText(bean.product);
        tv_tiCheng.setText(bean.extension);
        tv_myRecommend.setText(bean.share_sum);
        selectShopId=bean.shop_id;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.ll_recommend) {
            // The dialog needs invitation data. When there is no reply yet, or it holds no
            // invitation, a toast is shown instead.
            if (myInfoBean != null && myInfoBean.invitation!=null){
                new ShareholderMyRecommendDialog(myInfoBean.invitation)
                        .show(getSupportFragmentManager(),"ShareholderMyRecommendDialog");
            }else{
                ToastUtil.show("暂无推荐人");
            }
        } else if (id == R.id.ll_bonus) {
            Intent intent=new Intent(mContext, ShareholderBonusActivity.class);
            // shareHolderId stays null until a selected item has been bound; it is sent as it is.
            intent.putExtra("ShareholderId",shareHolderId);
            startActivity(intent);
        } else if (id == R.id.rl_info) {
            if(!canClick()){
                return;
            }
            Intent intent1=new Intent(mContext, MerchantDetailsActivity.class);
            intent1.putExtra("merchantId",selectShopId);
            startActivity(intent1);
        }
    }

    private void getData(){
        MainHttpUtil.getShareholderMyInfo(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On code 0 the reply is parsed with Gson. Any other code shows the server message
                // and closes the screen.
                if (code == 0){
                    Gson gson = new Gson();
                    myInfoBean = gson.fromJson(info, ShareholderMyInfoBean.class);
                    int i=0;
                    // Selects the first share by default. A reply without a share array skips
                    // the loop and leaves the list empty.
                    if (myInfoBean.share != null)
                    for (ShareholderShopInfoBean shopInfoBean : myInfoBean.share) {
                        if (i==0){
                            shopInfoBean.isSelect = 1;
                        }else{
                            shopInfoBean.isSelect = 0;
                        }
                        i=i+1;
                    }
                    // The rebind draws the first item as selected, which fills the header and the
                    // stored ids.
                    rv.notifyDataSetChanged();
                }else{
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext,"请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

}
