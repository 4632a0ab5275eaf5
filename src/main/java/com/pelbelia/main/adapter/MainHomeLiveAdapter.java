/*
 * Renders the live home feed as one header row followed by live rooms. Position 0 is the header,
 * built from three map lists (banners, upcoming notices, categories), and it spans the full width
 * in a staggered grid. Position n maps to room n-1, so the item count is one more than the room
 * list. Banner taps open a web page, notice and category taps go to OnTypeItemClickListener with
 * kind 1 or 2, and room taps go to the item listener with the room's own index.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.HomeLiveBean;

import java.util.List;
import java.util.Map;

/**
 * 直播首页：第 0 行是轮播、预告和分类，之后是直播间；点击回调的 position 是直播间在列表中的下标
 */
public class MainHomeLiveAdapter extends RefreshAdapter<HomeLiveBean> {

    /**
     * View type of the header row; room rows use 0.
     */
    private static final int TOP_VIEW = 1;

    public interface OnTypeItemClickListener {
        /**
         * position 1：预告（typeId 为 scene_id）；2：分类（typeId 为 category_id）
         */
        void onItemClick(int position, String typeId, View view);
    }

    /**
     * Category maps carry category_name, category_id and an isSelect flag of "1" or "0", which
     * category taps change in place.
     */
    private List<Map> mLiveType;
    private List<Map> mLiveYugao;
    private List<Map> mBannerList;
    private OnTypeItemClickListener mOnTypeItemClickListener;

    public MainHomeLiveAdapter(Context context, List<Map> liveType, List<Map> liveYugao, List<Map> bannerList) {
        super(context);
        mLiveType = liveType;
        mLiveYugao = liveYugao;
        mBannerList = bannerList;
    }

    /**
     * Sets the header tap listener. It must be set before notices or categories are tapped,
     * because those clicks call it without a null check.
     */
    public void OnTypeItemClickListener(OnTypeItemClickListener listener) {
        mOnTypeItemClickListener = listener;
    }

    /**
     * Replaces only the banner and notice lists. The header shows them on its next bind, so the
     * caller must notify the adapter.
     */
    public void setBannerAndYugao(List<Map> bannerList, List<Map> liveYugao) {
        mBannerList = bannerList;
        mLiveYugao = liveYugao;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, even when the room list is empty and the header is the
        // only item.
        return position == 0 ? TOP_VIEW : 0;
    }

    @Override
    public int getItemCount() {
        // For example, 5 rooms give 6 items: the header plus rooms at positions 1 to 5.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TOP_VIEW) {
            return new TopVh(mInflater.inflate(R.layout.item_home_live_top, parent, false));
        }
        return new Vh(mInflater.inflate(R.layout.item_home_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rooms are bound with position - 1; for example, adapter position 3 shows mList element 2
        // and reports index 2 on tap.
        if (position == 0) {
            // In a staggered grid the header is made full span so it is not squeezed into one
            // column; other layout managers skip this step.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
            ((TopVh) holder).setData();
        } else {
            ((Vh) holder).setData(mList.get(position - 1), position - 1);
        }
    }

    class TopVh extends RecyclerView.ViewHolder {
        LinearLayout ll_banner;
        LinearLayout ll_notice;
        LinearLayout ll_type;

        TopVh(View itemView) {
            super(itemView);
            ll_banner = itemView.findViewById(R.id.ll_banner);
            ll_notice = itemView.findViewById(R.id.ll_notice);
            ll_type = itemView.findViewById(R.id.ll_type);
        }

        /**
         * Each bind clears and rebuilds all three strips, so rebinding never duplicates child
         * views.
         */
        void setData() {
            ll_banner.removeAllViews();
            if (mBannerList != null) {
                for (Map map : mBannerList) {
                    ImageView img = new ImageView(mContext);
                    // Width 0 with weight 1 splits the strip's width evenly across the banners,
                    // each 100dp tall.
                    img.setLayoutParams(new LinearLayout.LayoutParams(0, DpUtil.dp2px(100), 1));
                    // String.valueOf turns a missing brand_logo or brand_web into the text "null"
                    // rather than null.
                    ImgLoader.display(mContext, String.valueOf(map.get("brand_logo")), img);
                    img.setOnClickListener(v -> WebViewActivity.forward2(mContext, String.valueOf(map.get("brand_web"))));
                    ll_banner.addView(img);
                }
            }
            ll_notice.removeAllViews();
            if (mLiveYugao != null) {
                for (Map map : mLiveYugao) {
                    TextView tv = new TextView(mContext);
                    tv.setPadding(DpUtil.dp2px(10), DpUtil.dp2px(5), DpUtil.dp2px(10), DpUtil.dp2px(5));
                    tv.setText("预告 " + map.get("scene_room_name") + "  " + map.get("scene_begin_time"));
                    // Notice taps report kind 1 with the scene_id.
                    tv.setOnClickListener(v -> mOnTypeItemClickListener.onItemClick(1, String.valueOf(map.get("scene_id")), v));
                    ll_notice.addView(tv);
                }
            }
            ll_type.removeAllViews();
            if (mLiveType != null) {
                for (Map map : mLiveType) {
                    TextView tv = new TextView(mContext);
                    tv.setPadding(DpUtil.dp2px(10), 0, DpUtil.dp2px(10), 0);
                    tv.setText(String.valueOf(map.get("category_name")));
                    // A category is highlighted only when its isSelect value equals the string
                    // "1".
                    tv.setTextColor(mContext.getResources().getColor("1".equals(map.get("isSelect")) ? R.color.color_ff5 : R.color.color_33));
                    tv.setOnClickListener(v -> {
                        // Marks only the tapped map as "1", compared by identity, and sets every
                        // label to the normal color. Child i matches category i because the strip
                        // holds one view per category in list order.
                        for (int i = 0; i < mLiveType.size(); i++) {
                            mLiveType.get(i).put("isSelect", mLiveType.get(i) == map ? "1" : "0");
                            ((TextView) ll_type.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.color_33));
                        }
                        // Then reports kind 2 with the category_id.
                        mOnTypeItemClickListener.onItemClick(2, String.valueOf(map.get("category_id")), v);
                    });
                    ll_type.addView(tv);
                }
            }
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView img_cover;
        TextView tv_state;
        TextView tv_title;
        TextView tv_name;
        TextView tv_num;

        Vh(View itemView) {
            super(itemView);
            img_cover = itemView.findViewById(R.id.img_cover);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
        }

        void setData(HomeLiveBean bean, int position) {
            ImgLoader.display(mContext, bean.scene_room_img, img_cover);
            // type 0 shows the notice label, 2 shows replay, and any other value shows live.
            tv_state.setText(bean.type == 0 ? "预告" : bean.type == 2 ? "回放" : "直播中");
            tv_title.setText(bean.scene_room_name);
            tv_name.setText(bean.room_autograph);
            tv_num.setText(bean.scene_number_count + "人");
            // The listener is recreated per bind with the room's list index, not the adapter
            // position.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            });
        }
    }
}
