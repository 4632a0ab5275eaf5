/*
 * Shows one recommended shareholder in a centred, cancelable dialog: avatar, nickname, a masked
 * phone number with a dial button, and one tappable row per shop that opens that shop's detail
 * screen. The base dialog class calls the layout, style, cancel and window hooks, and
 * onActivityCreated then reads the bean back from the arguments and binds every view from it.
 * Callers must therefore build the dialog through the bean constructor.
 */
package com.pelbelia.main.identity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.MerchantDetailsActivity;
import com.pelbelia.main.identity.bean.ShareholderMyRecommendBean;

/**
 * Keeps the bean in its arguments, so a dialog that the system recreates shows it again.
 */
public class ShareholderMyRecommendDialog extends AbsDialogFragment {

    private RoundedImageView img_head;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_call;
    private LinearLayout ll_shop;
    private ShareholderMyRecommendBean recommendBean;

    /**
     * The framework recreates the fragment through this empty constructor, and the arguments set
     * by the other constructor come back with it.
     */
    public ShareholderMyRecommendDialog() {
    }

    public ShareholderMyRecommendDialog(ShareholderMyRecommendBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shareholder_my_recommend;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * Fills the screen width, fits its height to the content and sits centred, using the shared
     * dialog animation.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recommendBean = (ShareholderMyRecommendBean) getArguments().getSerializable("bean");

        img_head = (RoundedImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_call = (TextView) findViewById(R.id.tv_call);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);

        // Runs in onActivityCreated, after the layout is inflated; every field read below comes
        // from the bean in the arguments.
        ImgLoader.displayAvatar(mContext, recommendBean.avatar, img_head);
        tv_name.setText(recommendBean.user_nicename);

        // Only an 11-character number is masked, keeping the first three and last four characters,
        // so 13812345678 shows as 138****5678. Empty or other-length numbers show the no-contact
        // text and hide the call button.
        if (!TextUtils.isEmpty(recommendBean.mobile) && recommendBean.mobile.length() == 11){
            tv_phone.setText(recommendBean.mobile.substring(0, 3) + "****" + recommendBean.mobile.substring(7, recommendBean.mobile.length()));
            tv_call.setVisibility(View.VISIBLE);
            // ACTION_DIAL opens the dialer with the full, unmasked number filled in. It does not
            // place the call itself.
            tv_call.setOnClickListener(v -> {
                Intent intent=new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + recommendBean.mobile));
                mContext.startActivity(intent);
            });
        }else {
            tv_phone.setText("暂无联系方式");
            tv_call.setVisibility(View.GONE);
        }

        // Clearing first keeps the shop rows from being added twice if this method runs again on
        // the same views.
        ll_shop.removeAllViews();
        if(recommendBean.share_list.size() > 0){
            int i = 0;
            for (ShareholderMyRecommendBean.ShareholderShop shop: recommendBean.share_list){
                TextView tv = new TextView(mContext);
                tv.setText(shop.shop_name.concat("  （查看店铺）"));
                tv.setTextSize(14);
                tv.setTextColor(ViewUtil.getColor(mContext, R.color.black));
                ViewUtil.setLayoutParams(tv, 1, -2, -2);

                // Only rows after the first get a 10dp top margin, so three shops get margins of
                // 0, 10dp and 10dp.
                if(i == 0){
                    ViewUtil.setMargins(tv, 0, 0, 0, 0);
                } else {
                    ViewUtil.setMargins(tv, 0, DpUtil.dp2px(10), 0, 0);
                }
                tv.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Taps are ignored unless canClick() from the base class allows them.
                        if (!canClick()) {
                            return;
                        }
                        Intent intent = new Intent(mContext, MerchantDetailsActivity.class);
                        intent.putExtra("merchantId", shop.shop_id);
                        startActivity(intent);
                    }
                });

                ll_shop.addView(tv);
                i++;
            }
        }else {
            // An empty shop list still gets one plain row, so the section is never blank.
            TextView tv = new TextView(mContext);
            tv.setText("无");
            tv.setTextSize(14);
            tv.setTextColor(ViewUtil.getColor(mContext, R.color.black));
            ViewUtil.setLayoutParams(tv, 1, -2, -2);

            ll_shop.addView(tv);
        }
    }
}
