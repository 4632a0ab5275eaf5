/*
 * Lists goods records with a thumbnail, title, description, current price, hit count and, when one
 * is set, a struck-through original price. A single click listener, shared by all rows, reads the
 * position that setData stored as the row's tag and passes the item at that position to
 * mOnItemClickListener. When a row is recycled, its thumbnail is cleared through ImgLoader.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.video.bean.GoodsBean;

public class GoodsRecordAdapter extends RefreshAdapter<GoodsBean> {

    private View.OnClickListener mOnClickListener;
    private String mCountString;
    private String mMoneySymbol;

    public GoodsRecordAdapter(Context context) {
        super(context);
        // One listener instance serves every row. A row whose tag is still null, because it was
        // never bound, is ignored.
        mOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
        // The count format pattern and the money symbol are read once, not on every bind.
        mCountString=WordUtil.getString(R.string.goods_tip_8);
        mMoneySymbol=WordUtil.getString(R.string.money_symbol);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_goods_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    /**
     * Releases the image shown in mThumb when the row leaves the screen.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mTitle;
        TextView mDes;
        TextView mPriceNow;
        TextView mPriceOrigin;
        TextView mCount;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mDes = itemView.findViewById(R.id.des);
            mPriceNow = itemView.findViewById(R.id.price_now);
            mPriceOrigin = itemView.findViewById(R.id.price_origin);
            mCount = itemView.findViewById(R.id.count);
            // Attached once per holder; which row was clicked is told apart only by the tag set in
            // setData.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(GoodsBean goodsBean, int position) {
            itemView.setTag(position);
            ImgLoader.display(mContext, goodsBean.getThumb(), mThumb);
            mTitle.setText(goodsBean.getName());
            mDes.setText(goodsBean.getDes());
            mPriceNow.setText(StringUtil.contact(mMoneySymbol, goodsBean.getPriceNow()));
            // mCountString is a format pattern, and the hit count fills its placeholder.
            mCount.setText(String.format(mCountString, goodsBean.getHits()));
            // INVISIBLE rather than GONE keeps the original-price view's space in the layout. The
            // visibility checks skip calls that would change nothing.
            if (TextUtils.isEmpty(goodsBean.getPriceOrigin())) {
                if (mPriceOrigin.getVisibility() == View.VISIBLE) {
                    mPriceOrigin.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mPriceOrigin.getVisibility() != View.VISIBLE) {
                    mPriceOrigin.setVisibility(View.VISIBLE);
                }
                mPriceOrigin.setText(StringUtil.contact(mMoneySymbol, goodsBean.getPriceOrigin()));
                // OR-ing the strike-through flag keeps any existing paint flags. Repeating it on a
                // recycled view has no further effect.
                mPriceOrigin.setPaintFlags(mPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        void recycle() {
            ImgLoader.clear(mContext, mThumb);
        }

    }
}
