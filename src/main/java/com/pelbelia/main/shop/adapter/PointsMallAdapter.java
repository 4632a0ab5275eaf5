/*
 * Feeds a RecyclerView whose row 0 is a header of recommended product cards and whose later rows
 * each show one product from the inherited list mList. getItemCount and getItemViewType reserve
 * adapter position 0 for the header, so onBindViewHolder reads mList at position minus one, and
 * that shifted index is stored as each row's view tag. Clicks on a product row go through the
 * single shared mOnClickListener to the list-item listener, while header cards built by pointsTop
 * call the top-item listener directly. Both listeners and the recommend list are set from outside
 * after construction, and the header reads that list only when it is bound.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.PointsMallBean;

import java.util.List;

public class PointsMallAdapter extends RefreshAdapter<PointsMallBean> {

    /**
     * Values returned by getItemViewType; onCreateViewHolder picks the layout and holder class
     * from them.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int TITLE_VIEW = 1;
    private View.OnClickListener mOnClickListener;
    private OnListItemClickListener mListItemClickListener;
    private List<PointsMallBean> mRecommendList;
    private OnTopItemClickListener mOnTopItemClickListener;

    public PointsMallAdapter(Context context) {
        super(context);
        // Shared by every product row's root view and its exchange button; the tag holds the mList
        // index written in Vh.setData, and an untagged view is ignored. mListItemClickListener
        // must already be set when a tagged view is clicked.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (Integer) tag;

            // The exchange button is the only TextView this listener is attached to, so it reports
            // type 1 and the row itself reports type 0.
            if (v instanceof TextView) {
                mListItemClickListener.onItemClick(mList.get(position), position, 1);
            } else {
                mListItemClickListener.onItemClick(mList.get(position), position, 0);
            }
        };
    }

    public interface OnListItemClickListener<T> {
        void onItemClick(T bean, int position, int type);
    }

    public interface OnTopItemClickListener {
        void onItemClick(int type, PointsMallBean bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_points_mall_2, parent, false);
            return new Vh(view);
        } else if (viewType == TITLE_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_points_mall_top, parent, false);
            return new TopVh(view);
        }
        // Not reached with the two view types getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            // Adapter position 3, for example, binds mList element 2, because position 0 is the
            // header.
            PointsMallBean productBean = mList.get(position - 1);
            Vh vh = (Vh) holder;
            vh.setData(productBean, position - 1);
        } else if (getItemViewType(position) == TITLE_VIEW) {
            TopVh vh = (TopVh) holder;
            vh.setData(mRecommendList);
        }
    }

    /**
     * Registers the receiver for product-row clicks; the method shares its name with the
     * interface.
     */
    public void OnListItemClickListener(OnListItemClickListener listener) {
        mListItemClickListener = listener;
    }

    public List<PointsMallBean> getRecommendList() {
        return mRecommendList;
    }

    /**
     * Only stores the list; the header shows it the next time TopVh.setData runs on bind.
     */
    public void setRecommendList(List<PointsMallBean> list) {
        mRecommendList = list;
    }

    public void OnTopItemClickListener(OnTopItemClickListener listener) {
        mOnTopItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so the count is 1 even when mList is empty.
        return mList.size() + 1;
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_exchange;

        public Vh(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_exchange = view.findViewById(R.id.tv_exchange);
            // Both views share one listener; the tags set in setData tell it which item was
            // clicked, and the view's class tells it which target.
            view.setOnClickListener(mOnClickListener);
            tv_exchange.setOnClickListener(mOnClickListener);
        }

        void setData(PointsMallBean bean, int position) {
            itemView.setTag(position);
            tv_exchange.setTag(position);
            ImgLoader.display(mContext, bean.img, img);
            tv_name.setText(bean.product_name);
            // The cast truncates the integral amount, so 12.9 becomes 12.
            int n = (int) bean.integral;
            String name = "";
            // The price string is parsed as a float, so it must hold a number; a positive price is
            // appended with the 元 suffix, giving for example "100红包+5.00元", otherwise only the
            // integral part is shown.
            if (Float.parseFloat(bean.price) > 0) {
                name = n + "红包+".concat(bean.price).concat("元");
            } else {
                name = n + "红包";
            }
            tv_price.setText(priceText(name));
        }
    }

    /**
     * 顶部布局
     */
    private View pointsTop(PointsMallBean bean, boolean isLast) {
        // Inflated without a parent, so size and margins are supplied below through explicit
        // LinearLayout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_points_mall_1, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card gets a 10dp top margin and only the last adds a 10dp bottom margin, so
        // stacked cards sit 10dp apart with 10dp below the final one.
        if (isLast) {
            params.setMargins(DpUtil.dp2px(10), DpUtil.dp2px(10),
                    DpUtil.dp2px(10), DpUtil.dp2px(10));
        } else {
            params.setMargins(DpUtil.dp2px(10), DpUtil.dp2px(10),
                    DpUtil.dp2px(10), 0);
        }
        view.setPadding(DpUtil.dp2px(10), DpUtil.dp2px(10),
                DpUtil.dp2px(10), DpUtil.dp2px(10));
        view.setLayoutParams(params);


        RoundedImageView img = view.findViewById(R.id.img);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_exchange = view.findViewById(R.id.tv_exchange);
        TextView tv_surplus = view.findViewById(R.id.tv_surplus);

        ImgLoader.display(mContext, bean.img, img);
        tv_name.setText(bean.product_name);
        tv_surplus.setText(bean.current_cnt.concat("件剩余"));

        int n = (int) bean.integral;
        String name = "";
        if (Float.parseFloat(bean.price) > 0) {
            name = n + "红包+".concat(bean.price).concat("元");
        } else {
            name = n + "红包";
        }
        tv_price.setText(priceText(name));

        // Header cards call the top-item listener directly: type 0 for the card, 1 for its
        // exchange button.
        view.setOnClickListener(v -> mOnTopItemClickListener.onItemClick(0, bean));
        tv_exchange.setOnClickListener(v -> mOnTopItemClickListener.onItemClick(1, bean));
        return view;
    }

    private CharSequence priceText(String money) {
        SpannableStringBuilder sb;
        if (money.contains("+")) {
            sb = new SpannableStringBuilder(money);
            // Two suffix characters precede the plus sign, so for "100红包+5.00元" the plus is at
            // index 5 and the first span, 0 to 3, covers "100".
            int n = money.indexOf("+");
            sb.setSpan(new AbsoluteSizeSpan(18, true), 0, n - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // This span starts after the plus and ends four characters before the end, which for
            // "5.00元" enlarges only "5"; Math.max keeps the end from falling before the start, so
            // "100红包+5元" (length 8) gives an empty span instead of a reversed one.
            sb.setSpan(new AbsoluteSizeSpan(18, true), n + 1, Math.max(n + 1, money.length() - 4), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            sb = new SpannableStringBuilder(money);
            // Without a price the last two characters are the suffix, so "100红包" enlarges "100".
            sb.setSpan(new AbsoluteSizeSpan(18, true), 0, money.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return sb;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; every other position is a product row.
        if (position == 0) {
            return TITLE_VIEW;
        }
        return NORMAL_VIEW;
    }

    class TopVh extends RecyclerView.ViewHolder {
        LinearLayout ll_1, ll_goods;

        public TopVh(View view) {
            super(view);
            ll_goods = view.findViewById(R.id.ll_goods);
            ll_1 = view.findViewById(R.id.ll_1);
        }

        void setData(List<PointsMallBean> recommendList) {
            if (recommendList != null && recommendList.size() > 0) {
                ll_1.setVisibility(View.VISIBLE);
                //移除缓存布局
                ll_goods.removeAllViews();
                // Counts cards so the last one can be told apart for its bottom margin.
                int n = 0;
                for (PointsMallBean bean : recommendList) {
                    ll_goods.addView(pointsTop(bean, n == recommendList.size() - 1));
                    n++;
                }
            } else {
                // With no recommendations the header block is hidden, but the header row still
                // occupies position 0.
                ll_1.setVisibility(View.GONE);
            }
        }
    }
}
