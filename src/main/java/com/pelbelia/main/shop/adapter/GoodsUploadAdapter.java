/*
 * Shows a grid of picked images for upload, followed by an add tile while there are fewer than
 * maxNum images. Each entry is a Map read by key: "path" for a local file, "url" for a remote
 * copy, "type" for upload state and "name" for matching upload results. Tapping the add tile tells
 * the listener how many images may still be added. Callers then call add, and later call
 * replaceData when an upload result arrives. Removal, through the close button or delete, changes
 * the list in place and sends per-row notifications so the add tile comes back once the grid is no
 * longer full.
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

public class GoodsUploadAdapter extends RecyclerView.Adapter<GoodsUploadAdapter.MyViewHolder> {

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
    private onAddPicClickListener mOnAddPicClickListener;

    private OnItemLongClickListener mItemLongClickListener;

    //定义接口
    public interface onAddPicClickListener {
        void onAddPicClick(int num);
    }

    public void setonAddPicClickListener(onAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    //长按删除
    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position, View view);
    }

    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    public GoodsUploadAdapter(Context mContext, List<Map> imgList, int maxNum) {
        this.mContext = mContext;
        this.mImgList = imgList;
        this.maxNum = maxNum;
    }

    @NonNull
    @Override
    public GoodsUploadAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsUploadAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_goods_upload, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsUploadAdapter.MyViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.img.setImageResource(R.mipmap.ic_add_img);
            // A listener must be set before the add tile is tapped. With maxNum 9 and 3 images, it
            // is asked for 6 more.
            holder.img.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick(maxNum - mImgList.size()));
            holder.close.setVisibility(View.INVISIBLE);
        } else {
            Map map = mImgList.get(position);
            // Type 1 hides the progress overlay, and any other value keeps it visible as a pending
            // upload. The stored value must be an Integer for this cast.
            if ((int) map.get("type") == 1) {
                holder.rl_progress.setVisibility(View.GONE);
            } else {
                holder.rl_progress.setVisibility(View.VISIBLE);
            }
            holder.close.setVisibility(View.VISIBLE);
            holder.close.setOnClickListener(v -> {
                // The position is read when the click happens, because the bind-time position goes
                // stale once earlier rows are removed. NO_POSITION and any index at or past the
                // list size, which is the add tile, are ignored.
                int position1 = holder.getAdapterPosition();
                if (position1 != RecyclerView.NO_POSITION && mImgList.size() > position1) {
                    mImgList.remove(position1);
                    notifyItemRemoved(position1);
                    // A full grid shows its add tile again, so the row count stays the same.
                    if (mImgList.size() == maxNum - 1) {
                        notifyItemInserted(mImgList.size());
                    }
                    // This rebinds the shifted rows from the removed index onward.
                    notifyItemRangeChanged(position1, mImgList.size());
                }
            });

            // A non-empty local path takes priority, and entries with only a remote address fall
            // back to the url. Every map needs a "path" key.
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
                // The long press is wired only if the listener was set before this row was bound.
                holder.itemView.setOnLongClickListener(v -> {
                    int position1 = holder.getAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, position1, v);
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
        // With maxNum 9, three images give 4 rows including the add tile, and nine images give 9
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
        // The full refresh after appending lets getItemCount decide again whether the add tile
        // stays.
        notifyDataSetChanged();
    }

    public void add(Map map) {
        mImgList.add(map);
        notifyDataSetChanged();
    }

    /**
     * Only the first entry whose "name" matches is updated, and its row is rebound. If nothing
     * matches, nothing changes. Every entry must carry a "name" key.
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
     * The index must point at an image in the list, not at the add tile.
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
        // The add tile sits at index size, just after the last image. When the list is full,
        // getItemCount never reaches that index.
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
