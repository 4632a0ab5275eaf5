/*
 * Feeds a grid of group members, each cell sized from the screen width and showing an avatar, a
 * name and an identity badge. getView builds every cell from scratch from the entry at that
 * position in the list given to the constructor. That list is kept by reference, not copied.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;

import java.util.List;

public class GrabbingUserGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<GrabbingOrderUserBean> mList;


    public GrabbingUserGridAdapter(Context mContext, List<GrabbingOrderUserBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call; convertView is never reused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_grabbing_user_grid, parent, false);

        RoundedImageView img_head = v.findViewById(R.id.img_head);
        TextView tv_identity = v.findViewById(R.id.tv_identity);
        TextView tv_name = v.findViewById(R.id.tv_name);

        // Five cells share the screen width less 100dp. For example, if dp2px(100) gives 300 on a
        // 1080px-wide screen, each avatar is (1080 - 300) / 5 = 156px square.
        int gridWidth = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(100)) / 5;

        RelativeLayout.LayoutParams headLP = (RelativeLayout.LayoutParams) img_head.getLayoutParams();
        headLP.height = gridWidth;
        headLP.width = gridWidth;
        img_head.setLayoutParams(headLP);
        // The name gets the same width so it lines up under its avatar.
        RelativeLayout.LayoutParams nameLP = (RelativeLayout.LayoutParams) tv_name.getLayoutParams();
        nameLP.width = gridWidth;
        tv_name.setLayoutParams(nameLP);

        GrabbingOrderUserBean orderUserBean = mList.get(position);

        // avatar and uid are dereferenced directly, so both must be non-null for each entry. The
        // "zy_head" marker shows a waiting image instead of loading a URL.
        if (mList.get(position).avatar.equals("zy_head")) {
            img_head.setImageResource(R.mipmap.ic_head_wait_1);
        } else {
            ImgLoader.displayWithError(mContext, orderUserBean.avatar, img_head, R.mipmap.ic_head_default);
        }


        // The signed-in user's own entry is labelled with the word for "me" instead of the
        // nickname.
        if (orderUserBean.uid.equals(CommonAppConfig.getInstance().getUid())) {
            tv_name.setText("我");
        } else {
            tv_name.setText(orderUserBean.user_nicename);
        }

        if (orderUserBean.is_group == 1) {
            tv_identity.setVisibility(View.VISIBLE);
        } else {
            tv_identity.setVisibility(View.GONE);
        }

        return v;
    }

}
