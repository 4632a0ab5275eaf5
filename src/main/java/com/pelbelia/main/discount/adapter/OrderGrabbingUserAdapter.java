/*
 * Feeds a RecyclerView one of two kinds of list, chosen once by the type passed to the
 * constructor: type 0 shows goods, and any other value shows users still forming a group.
 * getItemCount and getItemViewType both read that type, so onCreateViewHolder inflates the
 * matching layout and onBindViewHolder indexes the matching list. Taps on goods rows and on a user
 * row's grab button go to the OnJoinGrabbingClick set through setJoinGrabbingClick, while a tap on
 * the rest of a user row opens the details screen. Prices lose a ".0" or ".00" tail and have their
 * whole part enlarged, and the missing-user count is coloured.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.OrderGrabbingDetailsActivity;
import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;

import java.util.List;

/**
 * 拼团正在 拼团的用户 展示
 */

public class OrderGrabbingUserAdapter extends RecyclerView.Adapter {

    private static final int GOODS_VIEW = 0; // 商品列表
    private static final int USER_VIEW = 1; // 用户拼团列表

    private Context mContext;
    /**
     * Both lists are kept as the references passed in, so after changing one the caller must
     * notify the adapter to keep counts and rows in step.
     */
    private List<GrabbingUserBean> mUserList;
    private List<GrabbingGoodsBean> mGoodsList;
    /**
     * Read by the click handlers only when a row is tapped, so it must be set before rows can be
     * clicked.
     */
    private OnJoinGrabbingClick joinGrabbingClick;
    private int mType; // 0：为 商品列表  1：为用户列表

    public OrderGrabbingUserAdapter(Context context, List<GrabbingUserBean> userList, List<GrabbingGoodsBean> goodsList, int type) {
        mContext = context;
        mUserList = userList;
        mGoodsList = goodsList;
        mType = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Vh2 holds goods rows and Vh1 holds user rows, and onBindViewHolder casts with the same
        // pairing.
        if (viewType == GOODS_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_grabbing_goods, parent, false);
            return new Vh2(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_grabbing_user, parent, false);
            return new Vh1(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type comes from mType, not from the item, so position always indexes the one
        // list that getItemCount counted.
        if (getItemViewType(position) == GOODS_VIEW) {
            ((Vh2) holder).setData(mGoodsList.get(position));
        } else {
            ((Vh1) holder).setData(mUserList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than failing, and only mType 0 selects the goods
        // list.
        if (mType == 0) {
            return mGoodsList != null ? mGoodsList.size() : 0;
        } else {
            return mUserList != null ? mUserList.size() : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mType == 0) {
            return GOODS_VIEW;
        } else {
            return USER_VIEW;
        }
    }

    class Vh1 extends RecyclerView.ViewHolder {

        RelativeLayout rl_root;
        RoundedImageView img_head;
        TextView tv_name;
        TextView tv_num;
        TextView tv_grabbing;

        public Vh1(View view) {
            super(view);
            rl_root = view.findViewById(R.id.rl_root);
            img_head = view.findViewById(R.id.img_head);
            tv_name = view.findViewById(R.id.tv_name);
            tv_num = view.findViewById(R.id.tv_num);
            tv_grabbing = view.findViewById(R.id.tv_grabbing);
        }

        void setData(GrabbingUserBean bean) {
            // Listeners are set again on every bind because a recycled holder would otherwise keep
            // the previous row's bean.
            tv_grabbing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinGrabbingClick.onJoinGrabbingClick(bean);
                }
            });

            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen for this row's group, passing its group id under
                    // the "GrabbingId" extra.
                    Intent intent = new Intent(mContext, OrderGrabbingDetailsActivity.class);
                    intent.putExtra("GrabbingId", bean.group_id);
                    mContext.startActivity(intent);
                }
            });

            // Shows the default head image when the avatar cannot be loaded.
            ImgLoader.displayWithError(mContext, bean.avatar, img_head, R.mipmap.ic_head_default);

            // A null or empty nickname shows a placeholder instead.
            if (TextUtils.isEmpty(bean.user_nicename)) {
                tv_name.setText("暂无昵称");
            } else {
                tv_name.setText(bean.user_nicename);
            }

            // With group_sum "3" the text is "还差3人开抢", and textColor colours its middle part.
            tv_num.setText(textColor("还差".concat(bean.group_sum).concat("人开抢")));
        }
    }

    class Vh2 extends RecyclerView.ViewHolder {

        RelativeLayout rl_root;
        RoundedImageView img_goods;
        TextView tv_label_num;
        TextView tv_name;
        TextView tv_money;

        public Vh2(View view) {
            super(view);
            rl_root = view.findViewById(R.id.rl_root);
            img_goods = view.findViewById(R.id.img_goods);
            tv_label_num = view.findViewById(R.id.tv_label_num);
            tv_name = view.findViewById(R.id.tv_name);
            tv_money = view.findViewById(R.id.tv_money);
        }

        void setData(GrabbingGoodsBean bean) {
            FocusedUtil.buttonFill(rl_root);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    joinGrabbingClick.onGrabbingGoodsClick(bean);
                }
            });

            ImgLoader.displayWithError(mContext, bean.pic_url, img_goods, R.mipmap.ic_default);
            // group_sum must not be null, because String.concat rejects a null argument.
            tv_label_num.setText(bean.group_sum.concat("人抢"));
            tv_name.setText(bean.product_name);
            // A price of "12.00" becomes "¥12.00", then showPrice gives "¥12", and moneyText
            // enlarges "12".
            tv_money.setText(moneyText(showPrice("¥".concat(bean.price))));
        }
    }

    /**
     * 文本改色
     */
    private CharSequence textColor(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 去掉首尾各两个字，中间部分改色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF512F);
        // The span starts after the first two characters and stops before the last two. For
        // "还差3人开抢" (length 6) it covers indices 2 to 4, which is "3人". The text needs at least
        // four characters for the range to be valid.
        builder.setSpan(foregroundColorSpan, 2, text.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 后缀等于 .0 或者 .00 显示整数
     */
    private String showPrice(String money) {
        if (money.contains(".")) {
            // Takes everything from the first dot to the end, so only a tail of exactly ".0" or
            // ".00" is cut: "¥12.0" and "¥12.00" both become "¥12", while "¥12.50" stays as it is.
            String point = money.substring(money.indexOf("."), money.length());
            if (point.equals(".0")) {
                money = money.substring(0, money.length() - 2);
            } else if (point.equals(".00")) {
                money = money.substring(0, money.length() - 3);
            }
        }
        return money;
    }

    /**
     * 价格整数部分放大
     */
    private CharSequence moneyText(String money) {
        // A string without "¥" comes back unstyled.
        if (money.contains("¥")) {
            int symbolIndex = money.indexOf("¥");
            SpannableStringBuilder builder = new SpannableStringBuilder(money);
            if (money.contains(".")) {
                int pointIndex = money.indexOf(".");
                // The digits between "¥" and the first dot are set to 17 dp, since the true flag
                // means device-independent pixels. For "¥12.50" that is indices 1 to 3, "12".
                // Without a dot, as in "¥12", the span runs to the end.
                builder.setSpan(new AbsoluteSizeSpan(17, true), symbolIndex + 1, pointIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(17, true), symbolIndex + 1, money.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return builder;
        } else {
            return money;
        }
    }

    /**
     * 参与抢单 Click
     */
    public void setJoinGrabbingClick(OnJoinGrabbingClick joinGrabbingClick) {
        // Replaces any earlier listener. Both view holders read the field at click time, so
        // setting it late still reaches rows that are already bound.
        this.joinGrabbingClick = joinGrabbingClick;
    }

    /**
     * onJoinGrabbingClick fires from a user row's grab button, and onGrabbingGoodsClick fires from
     * a tap anywhere on a goods row.
     */
    public interface OnJoinGrabbingClick {
        void onJoinGrabbingClick(GrabbingUserBean bean);

        void onGrabbingGoodsClick(GrabbingGoodsBean bean);
    }
}
