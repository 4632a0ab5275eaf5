/*
 * Renders evaluation entries in a RecyclerView: each row shows the reviewer's name, avatar, time
 * and text, one generated row per purchased item, and an optional strip of photo thumbnails. Rows
 * come from the base class's mList, which the owning CommonRefreshView fills. The single action
 * button on each row reports to an OnLiveOrderItemButtonOnClick registered by the host. Its label
 * depends on the adapter-wide type, and setType redraws every bound row when that changes.
 */
package com.pelbelia.main.evaluate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.Evaluate_Bean_tow;
import com.pelbelia.main.live.adapter.OrderGoodsInfoItem;

import java.util.ArrayList;
import java.util.List;

public class Evaluate_Adapter_two extends RefreshAdapter<Evaluate_Bean_tow> {

    /**
     * Used for image loading, for creating views at bind time, and as the Activity handed to the
     * picture browser, so it must be an Activity for thumbnail taps to work.
     */
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private static final int NORMAL_VIEW = 0;
    private static final int TITLE_VIEW = 1;
    /**
     * Selects the action label for every row: 1 gives the contact label, and any other value,
     * including the default 0, gives the delete label.
     */
    private int type=0;

    public Evaluate_Adapter_two(Context context) {
        super(context);
        mContext = context;
        // Reads the adapter position stored in the clicked view's tag and forwards the entry to
        // the base class's item listener; a view without a tag is ignored, and the tag must hold
        // an Integer.
        mOnClickListener = (v) -> {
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

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed.
        return new EvaluateItemHolder(mInflater.inflate(R.layout.item_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
       ((EvaluateItemHolder) vh).setData(mList.get(position),position);
    }
    /**
     * notifyDataSetChanged rebinds rows already on screen, so their button labels follow the new
     * type at once.
     */
    public void setType(int type){
        this.type=type;
        notifyDataSetChanged();
    }
    class EvaluateItemHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_time,tv_delete,tv_content;
        RoundedImageView iv_head;
        LinearLayout linearLayout, ll_goods;

        public EvaluateItemHolder(View itemView) {
            super(itemView);
            tv_name=(TextView)itemView.findViewById(R.id.name_item_ev);
            tv_time=(TextView)itemView.findViewById(R.id.time_item_ev);
            tv_delete=(TextView)itemView.findViewById(R.id.del_item_ev);
            tv_content=(TextView)itemView.findViewById(R.id.content_item_ev);
            iv_head=(RoundedImageView)itemView.findViewById(R.id.head_item_ev);
            linearLayout = itemView.findViewById(R.id.item_ev_ll);
            ll_goods=itemView.findViewById(R.id.ll_goods);

        }

        /**
         * Holders are recycled, so each dynamic container is cleared before it is refilled;
         * otherwise views from the previous entry would remain.
         */
        void setData(Evaluate_Bean_tow bean,int pos) {
            tv_name.setText(bean.getUser_nicename());
            tv_time.setText(bean.getDiscuss().getAddtime());

            // Blank content covers null, empty and whitespace-only text; for example "   " trims
            // to length 0 and gets the fixed placeholder text.
            if (TextUtils.isEmpty(bean.getDiscuss().getDiscuss_content())||bean.getDiscuss().getDiscuss_content().trim().length()<1) {
                tv_content.setText("用户未填写评价内容");
            }else {
                tv_content.setText(bean.getDiscuss().getDiscuss_content());

            }
            // Drops goods rows left over from the entry this holder showed before.
            ll_goods.removeAllViews();
            int index=0;
            for (Evaluate_Bean_tow.DataBean data: bean.getData()) {
                OrderGoodsInfoItem item=new OrderGoodsInfoItem((mContext));

                ImgLoader.display(mContext, data.getPic_url(), item.img_goods);
                item.tv_goods_name.setText(data.getProduct_name());
                item.tv_goods_spec.setText(data.getProduct());
                // Only rows after the first get a 10dp top margin, so three goods end up with top
                // margins 0, 10dp and 10dp. The cast requires the root of the goods row to carry
                // RelativeLayout params.
                if (index!=0){
                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) item.rl_root.getLayoutParams();
                    params.setMargins(0,DpUtil.dp2px(10),0,0);
                    item.rl_root.setLayoutParams(params);
                }
                ll_goods.addView(item.getRootView());
                index++;
            }
            if (type==1){
                tv_delete.setText("联系");
            }else {
                tv_delete.setText("删除");
            }
            ImgLoader.display(mContext,bean.getAvatar(),iv_head);

            // The button always reports orderViewType 1 and buttonType 1 with this entry, and the
            // host decides what that means from its own mode. A listener has to be registered
            // before rows are bound.
            tv_delete.setOnClickListener(view -> orderItemButtonOnClick.onLiveOrderItemButtonOnClick(1,1,bean));
            // The strip is hidden first so that an entry without pictures never shows thumbnails
            // kept from a recycled binding; the early return leaves it hidden.
            linearLayout.setVisibility(View.GONE);
            if (bean.getDiscuss().getPic_url()==null||bean.getDiscuss().getPic_url().size()==0)return;
            linearLayout.setVisibility(View.VISIBLE);
            // Both lists are shared by every thumbnail click lambda from this binding, so by the
            // time of a tap they hold all of the entry's pictures in display order.
            List<String> stringList=new ArrayList<>();
            List<ImageView> imageViewList=new ArrayList<>();
            linearLayout.removeAllViews();
            int picIndex=0;
            for (Evaluate_Bean_tow.DiscussBean.PicUrlBean picBean: bean.getDiscuss().getPic_url()) {
          stringList.add(picBean.getPic_url());
                ImageView image=new ImageView(mContext);
                // Each thumbnail is an 80dp square with a 15dp gap on its right, cropped to fill.
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(DpUtil.dp2px(80), DpUtil.dp2px(80));
                linearParams.setMargins(0, 0, DpUtil.dp2px(15), 0);//留出右侧的margin值
                image.setLayoutParams(linearParams);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgLoader.display(mContext,picBean.getPic_url(),image);
                imageViewList.add(image);
                // Copies the running index into an effectively final local for the lambda; tapping
                // the second picture opens the browser at index 1.
                int finalIndex = picIndex;
                image.setOnClickListener(v -> {
                    AllUtils.startImagePage((Activity) mContext, stringList,
                            imageViewList, finalIndex);
                });
                linearLayout.addView(image);
                picIndex++;
            }

        }
    }

    /**
     * Receives the row button presses; it is set by the hosting holder through the setter below.
     */
    private OnLiveOrderItemButtonOnClick orderItemButtonOnClick;

    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick orderItemButtonOnClick) {
        this.orderItemButtonOnClick = orderItemButtonOnClick;
    }

    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int orderViewType, int buttonType, Evaluate_Bean_tow bean);
    }
}
