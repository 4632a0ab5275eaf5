/*
 * Lists product reviews in a RecyclerView and appends one footer row after them. Each review row
 * shows the avatar, name, time, rating, optional text, the spec label and a row of square photo
 * tiles that open an image viewer when tapped. The footer reads the public isEnd flag when it
 * binds. Callers set the flag and then refresh the adapter to switch between the loading text and
 * the no-more-data text.
 */
package com.pelbelia.main.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.GoodsEvaluateDataBean;
import com.pelbelia.main.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

/*
 * 商品详情 - 商品 - 评论
 */
public class GoodsEvaluateAdapter extends RecyclerView.Adapter<GoodsEvaluateAdapter.Vh> {

    /**
     * The list is held by reference, so callers add pages to it and then notify the adapter.
     */
    private List<GoodsEvaluateDataBean> mList;
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;
    /**
     * This is read only when the footer binds, so a change shows nothing until the footer row is
     * rebound.
     */
    public boolean isEnd = false;
    private Context mContext;

    public GoodsEvaluateAdapter(Context mContext, List<GoodsEvaluateDataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType sets the view type. NORMAL_VIEW inflates a review row, and any other
        // value inflates the footer.
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_evaluate, parent, false);
            return new Vh(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_foot, parent, false);
            return new Vh(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Vh vh, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            vh.setData((mList.get(position)));
        } else {
            if (isEnd) {
                vh.tv.setText("没有更多数据了");
            } else {
                vh.tv.setText("加载中...");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the footer, so 5 reviews give 6 rows. An empty list still
        // gives the footer alone, while a null list gives 0 rows and no footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is always the footer. With 5 reviews, position 5 is FOOT_VIEW and positions
        // 0 to 4 are reviews.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }
        return NORMAL_VIEW;
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_head;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_type;
        LinearLayout ll_img;
        MyRatingBar ratingBar;
        TextView tv;

        /**
         * Only the views for the given type are looked up. Footer holders leave the review fields
         * null, and review holders leave tv null.
         */
        public Vh(View view, int viewType) {
            super(view);
            if (viewType == NORMAL_VIEW) {
                img_head = (RoundedImageView) view.findViewById(R.id.img_head);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_type = (TextView) view.findViewById(R.id.tv_type);
                ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
                ratingBar = (MyRatingBar) view.findViewById(R.id.ratingBar);
            } else if (viewType == FOOT_VIEW) {
                tv = view.findViewById(R.id.tv);
            }
        }

        void setData(GoodsEvaluateDataBean bean) {
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            tv_time.setText(bean.addtime);
            ratingBar.setLevel(bean.discuss_grade);

            // Empty or null review text collapses the view instead of leaving a blank gap.
            if (TextUtils.isEmpty(bean.discuss_content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.discuss_content);
            }
            tv_type.setText("规格：".concat(bean.product));

            if (bean.pic_url.size() > 0) {
                ll_img.setVisibility(View.VISIBLE);
                // Recycled holders still hold the previous review's tiles, so the container is
                // cleared before the tiles are rebuilt.
                ll_img.removeAllViews();
                // Three tiles fit across the screen after 50 dp is set aside. On a 1080 px screen
                // where 50 dp is 150 px, each tile is (1080 - 150) / 3 = 310 px square.
                int itemWidth = (SystemUtils.getScreenWidth(mContext) - DpUtil.dp2px(50)) / 3;
                List<String> urlList = new ArrayList<>();
                List<View> viewList = new ArrayList<>();
                for (int i = 0; i < bean.pic_url.size(); i++) {
                    SquareImageView view = new SquareImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    // Every tile except the last gets a 10 dp right gap, so a row of three uses 20
                    // dp of the 50 dp set aside.
                    if (i < bean.pic_url.size() - 1) {
                        layoutParams.setMargins(0, 0, DpUtil.dp2px(10), 0);
                    }
                    view.setLayoutParams(layoutParams);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImgLoader.display(mContext, bean.pic_url.get(i).pic_url, view);
                    ll_img.addView(view);
                    urlList.add(bean.pic_url.get(i).pic_url);
                    viewList.add(view);
                    final int picNum = i;
                    // Each click passes the shared urlList and viewList, which are complete before
                    // any tap can happen, plus the tile's own index. The context is cast to
                    // Activity here, so the adapter needs an Activity context.
                    view.setOnClickListener(v -> AllUtils.startImagePage((Activity) mContext, urlList, viewList, picNum));
                }
            } else {
                ll_img.setVisibility(View.GONE);
            }
        }
    }
}
