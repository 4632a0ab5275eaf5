/*
 * Turns MyAnchorBean users into cards that show an avatar, nickname, ID, a masked phone number and
 * a role label. The mType given at construction decides whether the extra button can appear; when
 * it is 0, the button shows for roles 0 and 8. Taps on the phone number and on the button go to
 * OnMyAnchorOnItemClick with keys 1 and 0, together with the bean and its position.
 */
package com.pelbelia.main.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.live.bean.MyAnchorBean;

public class MyAnchorAdapter extends RefreshAdapter<MyAnchorBean> {
    private Context mContext;
    private OnMyAnchorOnItemClick onMyAnchorOnItemClick;
    /**
     * Fixed at construction; only 0 lets setData show tv_btn.
     */
    private int mType;

    public MyAnchorAdapter(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_identity;
        TextView tv_room;
        TextView tv_phone;
        RoundedImageView img_head;
        TextView tv_btn;

        public Vh(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_identity = (TextView) itemView.findViewById(R.id.tv_identity);
            tv_room = (TextView) itemView.findViewById(R.id.tv_room);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            img_head = (RoundedImageView) itemView.findViewById(R.id.img_head);
            tv_btn = (TextView) itemView.findViewById(R.id.tv_btn);

        }

        void setData(MyAnchorBean bean, int position) {
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            tv_room.setText("ID：".concat(bean.uid));
            // Keeps the first three and last four characters with four asterisks between them:
            // "12345678901" becomes "123****8901". mobile needs at least four characters for this
            // to work.
            tv_phone.setText(bean.mobile.substring(0, 3).concat("****").concat(bean.mobile.substring(bean.mobile.length() - 4)));
            // Reset on every bind because role 0 switches to a lighter color, and a recycled
            // holder would otherwise keep it.
            tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_33));
            // Hidden by default; only roles 0 and 8 in mType 0 show it again below.
            tv_btn.setVisibility(View.GONE);

            switch (bean.role) {
                case 0:
                    tv_identity.setText("普通用户");
                    tv_identity.setTextColor(mContext.getResources().getColor(R.color.color_99));
                    if (mType == 0) {
                        tv_btn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    tv_identity.setText("初级服务商");
                    break;
                case 2:
                    tv_identity.setText("中级服务商");
                    break;
                case 3:
                    tv_identity.setText("高级服务商");
                    break;
                case 4:
                    tv_identity.setText("机构");
                    break;
                case 5:
                    tv_identity.setText("行业代理");
                    break;
                case 6:
                    tv_identity.setText("市级代理");
                    break;
                case 7:
                    tv_identity.setText("区级代理");
                    break;
                case 8:
                    tv_identity.setText("商家版");
                    if (mType == 0) {
                        tv_btn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 9:
                    tv_identity.setText("企业版");
                    break;
            }

            // Both listeners are replaced on every bind and capture this bind's bean and position.
            // They call the callback directly, so setMyAnchorOnItemClick must be called before any
            // tap.
            tv_phone.setOnClickListener(v -> {
                onMyAnchorOnItemClick.OnMyAnchorOnItemClick(1, bean, position);
            });
            tv_btn.setOnClickListener(v -> {
                onMyAnchorOnItemClick.OnMyAnchorOnItemClick(0, bean, position);
            });
        }
    }
    public void setMyAnchorOnItemClick(OnMyAnchorOnItemClick onMyAnchorOnItemClick) {
        this.onMyAnchorOnItemClick = onMyAnchorOnItemClick;
    }

    public interface OnMyAnchorOnItemClick {
        /**
         * key is 1 for a tap on the phone number and 0 for a tap on the button.
         */
        void OnMyAnchorOnItemClick(int key ,MyAnchorBean bean, int position);
    }
}
