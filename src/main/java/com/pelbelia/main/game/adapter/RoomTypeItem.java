/*
 * Builds one row of a room-type list entirely in code: a white RelativeLayout with a name on the
 * left and a selection image at the end, both vertically centered. getRootView returns that
 * layout, and setData updates the text and the image's selected state.
 */
package com.pelbelia.main.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.BaseItem;
import com.pelbelia.main.R;

/**
 * 房间类型列表item
 */
public class RoomTypeItem extends BaseItem {
    public RelativeLayout rl_root;

    public TextView tv_name;
    public ImageView img;

    public RoomTypeItem(Context context) {
        super(context);
        rl_root = new RelativeLayout(context);
        rl_root.setBackgroundColor(0xffffffff);
        rl_root.setPadding(DpUtil.dp2px(15), 0, DpUtil.dp2px(15), 0);
        // The width fills the parent. The height comes from DpUtil.dp2px(45) and the side padding
        // from dp2px(15).
        ViewUtil.setLayoutParams(rl_root, 2, ViewGroup.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45));

        tv_name = new TextView(context);
        tv_name.setTextColor(ViewUtil.getColor(context, R.color.color_33));
        tv_name.setTextSize(14);
        ViewUtil.setLayoutParams(tv_name, 2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // addRule works here because the params set on the line above are RelativeLayout params,
        // fetched back for the rule.
        ViewUtil.getRelativeLayoutParams(tv_name).addRule(RelativeLayout.CENTER_VERTICAL);
        rl_root.addView(tv_name);


        img = new ImageView(context);
        ViewUtil.setLayoutParams(img, 2, DpUtil.dp2px(20), DpUtil.dp2px(20));
        // setData toggles this image's selected state, and what that changes on screen depends on
        // the select_btn drawable.
        img.setBackgroundResource(R.drawable.select_btn);
        ViewUtil.getRelativeLayoutParams(img).addRule(RelativeLayout.CENTER_VERTICAL);
        ViewUtil.getRelativeLayoutParams(img).addRule(RelativeLayout.ALIGN_PARENT_END);
        rl_root.addView(img);
    }

    @Override
    public View getRootView() {
        return rl_root;
    }

    public void setData(String name,int isSelect) {
        tv_name.setText(name);
        // Only 1 selects the image, and any other value clears it.
        if(isSelect==1){
            img.setSelected(true);
        }else {
            img.setSelected(false);
        }
    }

}
