/*
 * Shows a list whose first row is a grid of category filters and whose other rows each show one
 * rated entry from mList, so adapter position p (p ≥ 1) maps to mList index p - 1. The category
 * list mO2OType is built once in the constructor from the JSON array returned by
 * AppTypeConfig.getSerCats(), with an extra "全部" entry at the front that starts selected. Tapping
 * a grid cell passes that cell's management_id to the listener set through
 * OnUnionTypeItemClickListener, then moves the is_select flag to that cell. Entry rows show the
 * user, rating, text, cost, photo thumbnails and a product block. Tapping the product block passes
 * the bean to the inherited item click listener.
 */
package com.pelbelia.main.activity.union.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.UnionEvaBean;
import com.pelbelia.main.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionEvaAdapter extends RefreshAdapter<UnionEvaBean> {

    private Context mContext;
    /**
     * Category entries as maps with the keys imageurl, management_id, management_name and
     * is_select (1 = selected, 0 = not); at most one entry is set to 1 at a time.
     */
    private List<Map> mO2OType;
    /**
     * Set through the OnUnionTypeItemClickListener method and called from the header grid's item
     * click handler.
     */
    private OnUnionTypeItemClickListener clickListener;
    private View.OnClickListener mOnClickListener;
    private static final int NORMAL_VIEW = 0;
    /**
     * Type of the single header row at position 0; every other position uses NORMAL_VIEW.
     */
    private static final int TITLE_VIEW = 1;   //第一部分

    public UnionEvaAdapter(Context context) {
        super(context);
        mContext = context;
        initO2OType();
        // One listener is shared by all entry rows; the tag holds the mList index that Vh.setData
        // already shifted by one, so it is used directly to fetch the bean.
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
        RecyclerView.ViewHolder vh = null;
        // getItemViewType only returns these two types.
        if (viewType == NORMAL_VIEW){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_eva, parent, false);
            vh = new Vh(v);
        }else if (viewType == TITLE_VIEW){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_union_eva_top, parent, false);
            vh = new TopVh(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        if (getItemViewType(position) == NORMAL_VIEW){
            // The header takes position 0, so the list is read one slot earlier, e.g. adapter
            // position 3 shows mList.get(2).
            UnionEvaBean bean = mList.get(position - 1);
            ((Vh) vh).setData(bean, position - 1);
        }
        else if (getItemViewType(position) == TITLE_VIEW){
            ((TopVh) vh).setData();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the category grid.
        return mList.size() + 1;
    }

    /**
     * If the config string does not parse as a JSON array, mO2OType stays empty and the header
     * binds an empty grid; if a later element lacks a key, the entries added before it are kept.
     */
    private void initO2OType() {
        mO2OType = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AppTypeConfig.getSerCats());
            // Leading "all" entry with an empty management_id, so choosing it reports "" as the
            // type; it is the only entry that starts selected.
            Map<String, Object> itemMap = new ArrayMap<>();
            itemMap.put("imageurl", "");
            itemMap.put("management_id", "");
            itemMap.put("management_name", "全部");
            itemMap.put("is_select", 1);
            mO2OType.add(itemMap);
            for(int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Map<String, Object> itemMap1 = new ArrayMap<>();
                itemMap1.put("imageurl", obj.getString("imageurl"));
                itemMap1.put("management_id", obj.getString("management_id"));
                itemMap1.put("management_name", obj.getString("management_name"));
                // Entries from the config all start unselected.
                itemMap1.put("is_select", 0);
                mO2OType.add(itemMap1);
            }
        }catch (JSONException e){
            e.printStackTrace();

        }
    }

    /**
     * Setter that has the same name as the interface below; it stores the callback used by the
     * header grid.
     */
    public void OnUnionTypeItemClickListener(OnUnionTypeItemClickListener listener){
        this.clickListener = listener;
    }

    public interface OnUnionTypeItemClickListener{
        void onTypeItemClick(String type);
    }
    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the header.
        if (position == 0){

                return TITLE_VIEW;
            }else {
                return NORMAL_VIEW;
            }


    }

    class TopVh extends RecyclerView.ViewHolder{

        GridView gridView;
        public TopVh(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
        }
        /**
         * Each bind builds a new grid adapter. The selection survives rebinding because it is
         * stored in mO2OType and not in the grid adapter.
         */
        void setData(){
            if (mO2OType == null) {
                return;
            }
            EvaTypeGridAdapter adapter = new EvaTypeGridAdapter(
                    mContext, mO2OType);
            gridView.setAdapter(adapter);
            // A transparent selector removes the GridView's default press highlight.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setOnItemClickListener((arg0, arg1, position, arg3) -> {
                Map data = mO2OType.get(position);
                // Reports the tapped id before the flags change; a listener is expected to be set
                // before the user taps a cell.
                clickListener.onTypeItemClick(data.get("management_id").toString());
                // Writes 1 only at the tapped index and 0 everywhere else, e.g. tapping index 2 of
                // 4 gives flags 0,0,1,0.
                for (int i = 0; i < mO2OType.size(); i++) {
                    if (i != position) {
                        Map data1 = mO2OType.get(i);
                        data1.put("is_select", 0);
                        mO2OType.set(i, data1);
                    } else {
                        Map data2 = mO2OType.get(i);
                        data2.put("is_select", 1);
                        mO2OType.set(i, data2);
                    }
                }

                // Redraws the grid so the cells pick up the changed is_select flags.
                adapter.notifyDataSetChanged();
            });
        }

    }


    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rl_act;
        RoundedImageView img_head, img_act;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        TextView tv_per_capita, tv_act_name, tv_price, tv_market_price;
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
            rl_act.setOnClickListener(mOnClickListener);
        }

        void setData(UnionEvaBean bean, int position) {
            // Stores the list index for the shared product click listener.
            rl_act.setTag(position);
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            ratingBar.setLevel(bean.discuss_grade);
            tv_time.setText(bean.addtime);
            // Null or empty text hides the content view instead of leaving a blank line.
            if (TextUtils.isEmpty(bean.discuss_content)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(bean.discuss_content);
            }
            // For example, avg_cost "35" is shown as "¥35/人".
            tv_per_capita.setText("¥".concat(bean.avg_cost).concat("/人"));
            if (bean.imgs.size() > 0) {
                ll_img.setVisibility(View.VISIBLE);
                // Recycled holders still contain the thumbnails of their previous bean, so these
                // are removed before new ones are added.
                ll_img.removeAllViews();
                // Three squares per row width: for example, on a 1080 px screen at density 3,
                // dp2px(50) is 150, giving (1080 - 150) / 3 = 310 px.
                int imgWidth = (SystemUtils.getScreenWidth(mContext) - DpUtil.dp2px(50)) / 3;
                List<String> list = new ArrayList<>();
                List<View> views = new ArrayList<>();
                for (int i = 0; i < bean.imgs.size(); i++) {
                    SquareImageView img = new SquareImageView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                    // Every thumbnail except the last gets a 10dp right gap.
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
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strike-through on the market price.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
    class NullVh extends RecyclerView.ViewHolder{

        public NullVh(View itemView) {
            super(itemView);
        }
    }
}
