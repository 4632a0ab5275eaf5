/*
 * Shows picked images for upload in a grid, with an add tile while there are fewer than maxNum
 * images. Each entry is a Map read by key: "path" for a local file, "url" for a remote copy,
 * "type" for upload state and "name" for matching upload results. The add tile reports the
 * remaining count to onAddPicClickListener2. Results come back through add and replaceData. The
 * close button goes through delete, so both removal routes update the list and the add tile the
 * same way.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelbelia.main.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsUploadAdapter2 extends RecyclerView.Adapter<GoodsUploadAdapter2.MyViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    /**
     * This is the upper bound on images, and the add tile is hidden once the list reaches it.
     */
    private int maxNum;//最多图片
    /**
     * getData returns this same list, so any change made outside the adapter needs a notify call.
     */
    private List<Map> mImgList;
    private Context mContext;
    private onAddPicClickListener2 mOnAddPicClickListener;

    private OnItemLongClickListener2 mItemLongClickListener;

    //定义接口
    public interface onAddPicClickListener2 {
        void onAddPicClick2(int num);
    }

    public void setonAddPicClickListener2(onAddPicClickListener2 mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    //长按删除
    public interface OnItemLongClickListener2 {
        void onItemLongClick2(RecyclerView.ViewHolder holder, int position, View view);
    }

    public void setItemLongClickListener2(OnItemLongClickListener2 mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    public GoodsUploadAdapter2(Context mContext, List<Map> imgList, int maxNum) {
        this.mContext = mContext;
        this.mImgList = imgList;
        this.maxNum = maxNum;
    }

    @NonNull
    @Override
    public GoodsUploadAdapter2.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsUploadAdapter2.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_upload, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsUploadAdapter2.MyViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.img.setImageResource(R.mipmap.ic_add_img);
            // A listener must be set before this tile is tapped. With maxNum 6 and 2 images, it is
            // asked for 4 more.
            holder.img.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick2(maxNum - mImgList.size()));
            holder.close.setVisibility(View.INVISIBLE);
        } else {
            Map map = mImgList.get(position);
            // Type 1 hides the progress overlay, and any other value keeps it showing. The stored
            // value must be an Integer for this cast.
            if ((int) map.get("type") == 1) {
                holder.rl_progress.setVisibility(View.GONE);
            } else {
                holder.rl_progress.setVisibility(View.VISIBLE);
            }
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(v -> {
                // The live adapter position is used because the bind-time position goes stale
                // after earlier removals. NO_POSITION and the add tile's index are both skipped.
                int position1 = holder.getAdapterPosition();
                if (position1 != RecyclerView.NO_POSITION && mImgList.size() > position1) {
                    delete(position1);
                }
            });

            // A non-empty local path takes priority over the url. Every map needs a "path" key.
            String path = map.get("path").toString();
            if (!TextUtils.isEmpty(path)) {
                Glide.with(mContext)
                        .load(path)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            } else {
                String url = map.get("url").toString();
                Glide.with(mContext)
                        .load(url)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);
            }

            //长按删除
            if (mItemLongClickListener != null) {
                // This is attached only when a listener exists at bind time, so set it before the
                // list shows.
                holder.itemView.setOnLongClickListener(v -> {
                    int position1 = holder.getAdapterPosition();
                    mItemLongClickListener.onItemLongClick2(holder, position1, v);
                    return true;
                });
            }
        }
    }

    public List<Map> getData() {
        return mImgList == null ? new ArrayList<>() : mImgList;
    }


    @Override
    public int getItemCount() {
        // With maxNum 6, five images give 6 rows including the add tile, and six images give 6
        // rows with no add tile.
        if (mImgList.size() < maxNum) {
            return mImgList.size() + 1;
        } else {
            return mImgList.size();
        }
    }

    public void add(List<Map> dataList) {
        for (Map data : dataList) {
            mImgList.add(data);
        }
        // The whole-list refresh lets getItemCount decide again whether the add tile remains.
        notifyDataSetChanged();
    }

    public void add(Map map) {
        mImgList.add(map);
        notifyDataSetChanged();
    }

    /**
     * Only the first entry whose "name" equals the given name changes, and only that row is
     * rebound. If nothing matches, the call does nothing.
     */
    public void replaceData(String name, int type, String url) {
        int i = 0;
        for (Map map : mImgList) {
            if (name.equals(map.get("name").toString())) {
                mImgList.get(i).put("type", type);
                mImgList.get(i).put("url", url);
                notifyItemRangeChanged(i, 1);
                break;
            }
            i++;
        }
    }

    /**
     * The index must be an image index. The range change that follows rebinds the shifted rows.
     */
    public void delete(int position) {
        mImgList.remove(position);
        notifyItemRemoved(position);
        // A full grid shows its add tile again, so the row count stays the same.
        if (mImgList.size() == maxNum - 1) {
            notifyItemInserted(mImgList.size());
        }
        notifyItemRangeChanged(position, mImgList.size());
    }


    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position))
            return TYPE_CAMERA;
        else
            return TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // The add tile's index equals the image count, which getItemCount only reaches while the
        // list is below maxNum.
        int size = mImgList.size() == 0 ? 0 : mImgList.size();
        return position == size;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img, close;
        RelativeLayout rl_progress;

        public MyViewHolder(@NonNull View view) {
            super(view);
            img = view.findViewById(R.id.img);
            close = view.findViewById(R.id.close);
            rl_progress = view.findViewById(R.id.rl_progress);
        }
    }
}
