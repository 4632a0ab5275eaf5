/*
 * Binds purchase records into RecyclerView rows showing logo, agent badge, company name, reached
 * and paid amounts, time and a colored status label. mType, set through setType and defaulting to
 * 1, decides for each row bound afterwards whether rl_dz shows. It also decides whether rows in
 * state -1 get cancel and confirm buttons. Those buttons pass the bound bean to the OnBtnClick
 * callback with code 0 or 1. Amounts go through moneyText, which enlarges every character except
 * the trailing unit.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.IndustryServiceBuyBean;

public class IndustryServiceBuyAdapter extends RefreshAdapter<IndustryServiceBuyBean> {


    public IndustryServiceBuyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_industry_buy_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    /**
     * Wraps text in a spannable copy with a single AbsoluteSizeSpan from index 0 up to, but not
     * including, the last index; passing true makes 18 a dp size. Example: "25.00元" has length 6,
     * so the span covers 0–5, "25.00", and "元" keeps the TextView's own size. Both callers append
     * "元", so the string always has at least one character.
     */
    private CharSequence moneyText(String text) {
        //通过Spannable对象来设置给定的文本片段的文本外观。 对应类似<span>标签:
        Spannable sph = new SpannableStringBuilder(text);
        // 除最后一个字符（单位）外，字体放大到18dp
        sph.setSpan(new AbsoluteSizeSpan(18, true), 0, text.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sph;
    }

    /**
     * Read inside every bind rather than cached per holder.
     */
    private int mType = 1;


    /**
     * Only stores the value; rows already on screen keep their current layout until they are bound
     * again.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Caches child views once per inflated row.
     */
    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img;
        TextView tv_identity;
        TextView tv_name;
        TextView tv_state;
        TextView tv_time;
        TextView tv_account;
        TextView tv_pay_money;
        TextView tv_confirm;
        TextView tv_cancel;
        LinearLayout ll_btn;
        RelativeLayout rl_dz;

        public Vh(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_identity = itemView.findViewById(R.id.tv_identity);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_account = itemView.findViewById(R.id.tv_account);
            tv_pay_money = itemView.findViewById(R.id.tv_pay_money);
            tv_confirm = itemView.findViewById(R.id.tv_confirm);
            tv_cancel = itemView.findViewById(R.id.tv_cancel);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            rl_dz = itemView.findViewById(R.id.rl_dz);
        }

         void setData(IndustryServiceBuyBean bean) {

            ImgLoader.display(mContext, bean.logo_url, img);

             // The first matching substring wins, in the same order as the industry service list;
             // any other agent name gets the 3f background.
             if (bean.agent_name.contains("初级")) {
                 tv_identity.setBackgroundResource(R.drawable.bg_radius_90_86);
             } else if (bean.agent_name.contains("中级")) {
                 tv_identity.setBackgroundResource(R.drawable.bg_radius_90_cb);
             } else if (bean.agent_name.contains("高级")) {
                 tv_identity.setBackgroundResource(R.drawable.bg_radius_90_c0);
             }else {
                 tv_identity.setBackgroundResource(R.drawable.bg_radius_90_3f);
             }
            tv_name.setText(bean.corporate_name);
            // reach_money and money are strings; the appended "元" is the character moneyText
            // leaves at normal size, e.g. money "300" shows "300" at 18 dp followed by a normal
            // "元".
            tv_account.setText(moneyText(bean.reach_money.concat("元")));
            tv_pay_money.setText(moneyText(bean.money.concat("元")));
            tv_time.setText(bean.addtime);

            // Hidden on every bind so a recycled holder that last showed a state -1 row does not
            // keep its buttons; only state -1 with mType 1 shows them again.
            ll_btn.setVisibility(View.GONE);
            if (mType == 1) {
                rl_dz.setVisibility(View.VISIBLE);
            } else {
                rl_dz.setVisibility(View.GONE);
            }

            // Each state sets its own label and color: -1 uses color_d1, 0 color_008, 1 black, 2
            // color_ff5 and 3 color_99.
            switch (bean.state) {
                case -1:
                    tv_state.setText("待打款");
                    tv_state.setTextColor(ViewUtil.getColor(mContext, R.color.color_d1));
                    if (mType == 1) {
                        ll_btn.setVisibility(View.VISIBLE);
                        // Cancel gets a color_99 outline and confirm a color_d1 outline, both 3
                        // dp, so confirm matches the state label's color.
                        FocusedUtil.buttonStrokeMain(tv_cancel, DpUtil.dp2px(3), ViewUtil.getColor(mContext, R.color.color_99));
                        FocusedUtil.buttonStrokeMain(tv_confirm, DpUtil.dp2px(3), ViewUtil.getColor(mContext, R.color.color_d1));
                        // Row buttons are wired only in this branch; they report 0 for cancel and
                        // 1 for confirm with this row's bean, and read onBtnClick when tapped.
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBtnClick.onBtnClick(0,bean);
                            }
                        });
                        tv_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBtnClick.onBtnClick(1,bean);
                            }
                        });
                    }

                    break;
                case 0:
                    tv_state.setText("审核中");
                    tv_state.setTextColor(ViewUtil.getColor(mContext, R.color.color_008));
                    break;
                case 1:
                    tv_state.setText("已完成");
                    tv_state.setTextColor(ViewUtil.getColor(mContext, R.color.black));
                    break;
                case 2:
                    tv_state.setText("审核失败");
                    tv_state.setTextColor(ViewUtil.getColor(mContext, R.color.color_ff5));
                    break;
                case 3:
                    tv_state.setText("已撤销");
                    tv_state.setTextColor(ViewUtil.getColor(mContext, R.color.color_99));
                    break;
            }

        }

    }

    public void setOnBtnClick(OnBtnClick onBtnClick) {
        this.onBtnClick = onBtnClick;
    }

    /**
     * Assigned through setOnBtnClick and read at tap time, so a replacement also applies to rows
     * already bound.
     */
    private OnBtnClick onBtnClick;

    public interface OnBtnClick {// 0 取消 1 确定
        void onBtnClick(int state,IndustryServiceBuyBean bean);
    }
}
