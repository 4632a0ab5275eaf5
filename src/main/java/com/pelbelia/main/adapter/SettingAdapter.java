/*
 * Renders the settings list as rows with a name and an optional trailing text. Two rows are picked
 * out by bean id: one shows the version string and the other the cache size string, both supplied
 * by the caller. All other rows show empty text. A row click reads the position from the view tag
 * set during binding and passes that bean to the registered listener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SettingBean;

import java.util.List;

/**
 * 设置列表，检查更新一项显示版本号，清除缓存一项显示缓存大小
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Vh> {

    /**
     * Bean ids of the row that shows the version string (16) and the row that shows the cache size
     * (18). They must match the ids in the list that is passed in.
     */
    private static final int ID_CHECK_UPDATE = 16;
    private static final int ID_CLEAR_CACHE = 18;

    private List<SettingBean> mList;
    private LayoutInflater mInflater;
    private String mVersionString;
    private String mCacheString;
    private OnItemClickListener<SettingBean> mOnItemClickListener;

    public SettingAdapter(Context context, List<SettingBean> list, String version, String cache) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        mVersionString = version;
        mCacheString = cache;
    }

    /**
     * Only stores the new text. The row keeps its old text until the caller tells the adapter that
     * data changed and the row is bound again.
     */
    public void setCacheString(String cacheString) {
        mCacheString = cacheString;
    }

    public void setOnItemClickListener(OnItemClickListener<SettingBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mText;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mText = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position from the latest bind, so a recycled holder
                    // reports the row it currently shows.
                    int position = (int) v.getTag();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }

        void setData(SettingBean bean, int position) {
            itemView.setTag(position);
            mName.setText(bean.getName());
            // For example, a bean with id 18 shows mCacheString, a bean with id 16 shows
            // mVersionString, and a bean with id 5 falls through to empty text.
            if (bean.getId() == ID_CHECK_UPDATE) {
                mText.setText(mVersionString);
            } else if (bean.getId() == ID_CLEAR_CACHE) {
                mText.setText(mCacheString);
            } else {
                // Clears the text because holders are recycled and could still show the version or
                // cache text from an earlier row.
                mText.setText("");
            }
        }
    }
}
