/*
 * Builds a city list row in code instead of from XML. ll_root is a vertical LinearLayout that
 * stacks an optional letter header (textv_tag) above rl_name. rl_name is a white RelativeLayout
 * holding the city name and a thin divider line (v_top_line). List adapters add getRootView to a
 * cell, then call setName and setTag and toggle the divider's visibility on each bind.
 */
package com.pelbelia.main.activity.city;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.BaseItem;
import com.pelbelia.main.R;

public class CityItem extends BaseItem {

     public LinearLayout ll_root;
     public RelativeLayout rl_name;
     public TextView textv_tag;
     public TextView textv_name;
     public View v_top_line;

    public CityItem(Context context) {
        super(context);


        ll_root=new LinearLayout(context);
        ll_root.setOrientation(LinearLayout.VERTICAL);

        rl_name=new RelativeLayout(context);
        rl_name.setBackgroundColor(Color.WHITE);
        // The row height is 50dp plus half of 1dp, rounded down by integer division. For example,
        // if dip2px(50) is 150 and dip2px(1) is 3, the height is 150 + 1 = 151.
        int height=dip2px(50)+dip2px(1)/2;
        ViewUtil.setLayoutParams(rl_name, 0, ViewGroup.LayoutParams.MATCH_PARENT,height);


        textv_tag=new TextView(context);
        textv_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtil.getDimension(context,R.dimen.h7));
        textv_tag.setTextColor(ViewUtil.getColor(context,R.color.color_66));
        textv_tag.setGravity(Gravity.CENTER_VERTICAL);
        textv_tag.setPadding(dip2px(15),0,0,0);
        textv_tag.setSingleLine();
        ViewUtil.setLayoutParams(textv_tag, 2,ViewGroup.LayoutParams.MATCH_PARENT,dip2px(30));

        // The tag is added before rl_name, so the header sits above the name row in the vertical
        // layout.
        ll_root.addView(textv_tag);
        ll_root.addView(rl_name);

        textv_name=new TextView(context);
        textv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,ViewUtil.getDimension(context,R.dimen.h7));
        textv_name.setTextColor(ViewUtil.getColor(context,R.color.black));
        textv_name.setGravity(Gravity.CENTER_VERTICAL);
        textv_name.setPadding(dip2px(15),0,0,0);
        textv_name.setSingleLine();
        // Recomputes the same 50dp-plus-half-dp value so that the name text fills the full row
        // height.
        height=dip2px(50)+dip2px(1)/2;
        ViewUtil.setLayoutParams(textv_name, 2,ViewGroup.LayoutParams.MATCH_PARENT,height);
        rl_name.addView(textv_name);


        v_top_line=new View(context);
        v_top_line.setBackgroundColor(ViewUtil.getColor(context,R.color.line));

        // The divider is half of 1dp tall, computed with integer division. It becomes 0 px when
        // dip2px(1) is 1. A 15dp left margin lines it up with the text padding.
        ViewUtil.setLayoutParams(v_top_line,2,ViewGroup.LayoutParams.MATCH_PARENT,dip2px(1)/2);
        ViewUtil.setMargins(v_top_line,dip2px(15),0,0,0);

        // Added after textv_name, so it is drawn over the name view inside the RelativeLayout.
        rl_name.addView(v_top_line);
    }

    public void setName(String name) {
        textv_name.setText(name);
    }

    /**
     * Passing null hides the header with GONE, which also removes its 30dp of space. Any other
     * value shows the header with that text.
     */
    public void setTag(String tag) {
        if(tag==null){
            textv_tag.setVisibility(View.GONE);
        }else {
            textv_tag.setText(tag);
            textv_tag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getRootView() {
        return ll_root;
    }


}
