/*
 * Lists shop photos in square image views. Each photo's pic_url is loaded through ImgLoader when
 * the row is bound, and the image is cleared when RecyclerView recycles the holder. Tapping a
 * photo passes the view and its bound position to the listener registered through the method
 * OnShopPhotoItemClickListener.
 */
package com.pelbelia.main.activity.union.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.bean.ShopImgBean;

public class ShopPhotoAdapter extends RefreshAdapter<ShopImgBean> {

    private Context mContext;

    public ShopPhotoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_shop_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Clearing on recycle lets a view that is about to show another photo drop the image it held.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder vh) {
        ((Vh) vh).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {

        SquareImageView img;

        public Vh(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
        }


        void setData(ShopImgBean img, int position) {

            // The listener is replaced on each bind so that the captured position matches the
            // current row; mOnClickListener is read only at tap time.
            this.img.setOnClickListener(v -> {
                mOnClickListener.onTypeItemClick(this.img,position);
            });
            ImgLoader.display(mContext, img.pic_url, this.img);

        }

        void recycle() {
            ImgLoader.clear(mContext, img);
        }

    }

    private OnShopPhotoItemClickListener mOnClickListener;

    /**
     * Stores the listener that every photo tap calls. Because the lambda reads the field when
     * tapped, a later call also reaches rows that are already bound.
     */
    public void OnShopPhotoItemClickListener(OnShopPhotoItemClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnShopPhotoItemClickListener {
        void onTypeItemClick(SquareImageView img, int position);
    }


}
