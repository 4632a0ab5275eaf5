/*
 * Shows the current account's agent identity: shop picture, shop name and an identity label, above
 * a detail panel chosen by user type. main() first sizes the top bar around the status bar, then
 * binds views, then requests the member-rights data once. A successful reply is parsed with Gson
 * and drives the icon, label colour and panel; a failed reply shows the message and closes the
 * screen.
 */
package com.pelbelia.main.identity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.identity.bean.MemberRightsTopBean;

/**
 * @Description : 商家代理
 */
public class BusinessAgentActivity extends AbsActivity {
    private RelativeLayout rl_top, rl_view;
    private RoundedImageView img_head;
    private TextView tv_name, tv_identity;
    private ImageView img_identity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_agent;
    }

    @Override
    protected void main() {
        rl_top = findViewById(R.id.rl_top);
        int mStatusHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        // The bar's height is the status bar height plus dp2px(45), and the top padding equals the
        // status bar height, so its content sits below the status bar. For example, a status bar
        // of 72 px and dp2px(45) of 135 px give a 207 px bar with 72 px of top padding.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mStatusHeight + DpUtil.dp2px(45));
        rl_top.setLayoutParams(layoutParams);
        rl_top.setPadding(0, mStatusHeight, 0, 0);

        initView();
        getData();
    }


    private void initView() {
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_identity = findViewById(R.id.tv_identity);
        img_identity = findViewById(R.id.img_identity);
        rl_view = findViewById(R.id.rl_view);
    }

    private void getData() {
        // Both filter arguments are null, so this requests the rights of the current account with
        // no extra filter.
        MainHttpUtil.getMemberRights(null, null, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    MemberRightsTopBean memberRightsTopBean = new Gson().fromJson(info, MemberRightsTopBean.class);
                    ImgLoader.displayAvatar(mContext, memberRightsTopBean.shop_picture, img_head);
                    tv_name.setText(memberRightsTopBean.shop_name);
                    int type = memberRightsTopBean.usertype;
                    // The panel is emptied before a new view is added, so a repeated reply
                    // replaces the old panel instead of stacking a second one under it.
                    rl_view.removeAllViews();
                    tv_identity.setText(memberRightsTopBean.content);
                    // One MATCH_PARENT params object is shared by whichever panel is inflated, so
                    // the panel fills rl_view.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Only user types 8 and 9 change the icon and colour and add a panel; any
                    // other value leaves rl_view empty and keeps the layout's default icon and
                    // colour.
                    switch (type) {
                        case 8:
                            img_identity.setImageResource(R.mipmap.ic_identity_2);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_2));
                            // Type 8 uses the identity-2 icon and colour but the view_identity_3
                            // layout; the resource numbers do not match across the two.
                            View view2 = LayoutInflater.from(mContext).inflate(R.layout.view_identity_3, null);
                            view2.setLayoutParams(params);
                            rl_view.addView(view2);
                            break;
                        case 9:
                            img_identity.setImageResource(R.mipmap.ic_identity_4);
                            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_identity_4));
                            View view4 = LayoutInflater.from(mContext).inflate(R.layout.view_identity_4, null);
                            view4.setLayoutParams(params);
                            rl_view.addView(view4);
                            break;
                    }
                } else {
                    // A non-zero code also closes the screen, since nothing on it can be shown
                    // without the data.
                    ToastUtil.show(msg);
                    finish();
                }
            }

        });
    }
}
