/*
 * Shows one row per rated entry in mList, using the same layout and the same binding as the entry
 * rows of UnionEvaAdapter, but with no header row, so adapter positions equal list indexes. Each
 * row shows the user's avatar, name, rating, time and optional text, the per-capita cost, a row of
 * photo thumbnails that open an image browser, and a product block with current and struck-through
 * prices. Tapping the product block passes the row's bean and index to the inherited item click
 * listener. The buy button in the layout is hidden for every row.
 */
package com.pelbelia.main.activity.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class UnionEvaListAdapter extends RefreshAdapter<UnionEvaBean> {
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public UnionEvaListAdapter(Context context) {
        super(context);
        mContext = context;
        // Shared by every row; the tag set in setData is the position, which here is also the
        // mList index.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is only one view type, so every row inflates item_union_eva.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_eva, parent, false);
            return new Vh(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

            // No header offset: position n shows mList.get(n).
            UnionEvaBean bean = mList.get(position);
            ((Vh) vh).setData(bean, position);
    }



    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rl_act;
        RoundedImageView img_head, img_act;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_per_capita, tv_act_name, tv_price, tv_market_price,tv_buy;
        MyRatingBar ratingBar;
        LinearLayout ll_img;

        public Vh(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            img_act = itemView.findViewById(R.id.img_act);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_per_capita = itemView.findViewById(R.id.tv_per_capita);
            tv_act_name = itemView.findViewById(R.id.tv_act_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_market_price = itemView.findViewById(R.id.tv_market_price);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            ll_img = itemView.findViewById(R.id.ll_img);
            rl_act = itemView.findViewById(R.id.rl_act);
            tv_buy = itemView.findViewById(R.id.tv_buy);
            // The shared layout contains a buy button; it is hidden once when the holder is
            // created, because setData never shows it again.
            tv_buy.setVisibility(View.GONE);
            rl_act.setOnClickListener(mOnClickListener);
        }

        void setData(UnionEvaBean bean, int position) {
            // Updated on every bind, because recycled holders keep the tag from their previous
            // row.
            rl_act.setTag(position);
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            ratingBar.setLevel(bean.discuss_grade);
            tv_time.setText(bean.addtime);
            // Null or empty text hides the content view.
            if (TextUtils.isEmpty(bean.discuss_content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.discuss_content);
            }
            // Builds text such as "¥35/人" from avg_cost.
            tv_per_capita.setText("¥".concat(bean.avg_cost).concat("/人"));
            if (bean.imgs.size() > 0) {
                ll_img.setVisibility(View.VISIBLE);
                // Clears thumbnails left over from the bean this holder showed before.
                ll_img.removeAllViews();
                // Each square is one third of the screen width after taking off 50dp; for example,
                // (1080 - 150) / 3 = 310 px at density 3.
                int imgWidth = (SystemUtils.getScreenWidth(mContext) - DpUtil.dp2px(50)) / 3;
                List<String> list = new ArrayList<>();
                List<View> views = new ArrayList<>();
                for (int i = 0; i < bean.imgs.size(); i++) {
                    SquareImageView img = new SquareImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    // No right gap after the last thumbnail.
                    if (i < bean.imgs.size() - 1) {
                        layoutParams.setMargins(0, 0, DpUtil.dp2px(10), 0);
                    }
                    img.setLayoutParams(layoutParams);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImgLoader.display(mContext, bean.imgs.get(i).pic_url, img);

                    ll_img.addView(img);
                    //点击放大照片页面
                    list.add(bean.imgs.get(i).pic_url);
                    views.add(img);
                    int finalI = i;
                    img.setOnClickListener(mView -> {
                        AllUtils.startImagePage((Activity) mContext, list, views, finalI);
                    });

                }
            } else {
                ll_img.setVisibility(View.GONE);
            }
            ImgLoader.display(mContext, bean.pic_url, img_act);
            tv_act_name.setText(bean.product_name);
            tv_price.setText("¥".concat(bean.price));
            tv_market_price.setText("¥".concat(bean.market_selling));
            // Setting the flags replaces the old ones, so anti-aliasing is added back along with
            // the strike-through.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

}
