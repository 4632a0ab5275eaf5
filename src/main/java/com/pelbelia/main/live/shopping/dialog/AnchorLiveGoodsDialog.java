/*
 * Builds a bottom sheet that lists goods in two switchable tabs and lets the streamer reprice,
 * change the listing state of, or pin each row. create() inflates the layout, wires the list
 * adapter to a CommonRefreshView whose DataHelper loads pages through MainHttpUtil, and returns
 * the dialog. The Builder's type field is shared by the tab listeners and loadData, so a tab click
 * sets it before calling initData to reload. Row actions go through setGoods or setRoofPlacement,
 * which reload the list only when the server answers code 0. Tapping a row to reprice it closes
 * this dialog and opens an UpdatePriceDialog.
 */
package com.pelbelia.main.live.shopping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.live.adapter.LiveAncherGoodsAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 主播直播商品列表
 */
public class AnchorLiveGoodsDialog extends Dialog {

    public AnchorLiveGoodsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context mContext;
        private CommonRefreshView refreshView;
        private String roomId;
        private String liveId;
        /**
         * Selected tab: 0 loads through getLiveGoods and any other value through getStoreGoods;
         * the tab listeners only ever set 0 or 1.
         */
        private int type = 0;
        /**
         * Kept in fields so the price dialog stays referenced after the click callback that
         * creates it returns; both are replaced on every row tap.
         */
        private UpdatePriceDialog.Builder updatePriceDialogBuilder;
        private UpdatePriceDialog updatePriceDialog;

        public Builder(Context context, String liveId, String roomId) {
            mContext = context;
            this.liveId = liveId;
            this.roomId = roomId;
        }

        public AnchorLiveGoodsDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            AnchorLiveGoodsDialog dialog = new AnchorLiveGoodsDialog(mContext, R.style.InfoDialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Fixed 450dp height converted to pixels, so the sheet does not grow or shrink with
            // the number of rows.
            params.height = DpUtil.dp2px(450);
            window.setAttributes(params);
            View v = inflater.inflate(R.layout.dialog_live_goods_anchor, null);
            TextView tvType1 = v.findViewById(R.id.tv_type_1);
            TextView tvType2 = v.findViewById(R.id.tv_type_2);
            RelativeLayout rlRoot = v.findViewById(R.id.rl_root);
            RelativeLayout rlList = v.findViewById(R.id.rl_list);
            // setAlpha takes 0 to 255, so 178 is about 70% and 200 about 78% opaque; mutate()
            // gives this view its own drawable state, so other views sharing the same background
            // resource keep full alpha.
            rlRoot.getBackground().mutate().setAlpha(178);
            rlList.getBackground().mutate().setAlpha(200);
            LiveAncherGoodsAdapter adapter = new LiveAncherGoodsAdapter(mContext, liveId);
            refreshView = v.findViewById(R.id.refreshView);
            adapter.setOnItemClickListener(new OnItemClickListener<LiveGoodsShoppingBean>() {
                @Override
                public void onItemClick(LiveGoodsShoppingBean bean, int position) {
                    // Rows with type 1 or 2 only show a toast and leave the list open; every other
                    // type closes the list and opens the price editor for that row.
                    if (bean.type == 1) {
                        ToastUtil.show("云仓商品不能修改价格！");
                        return;
                    } else if (bean.type == 2) {
                        ToastUtil.show("机构商品不能修改价格！");
                        return;
                    }
                    // The list is dismissed before the editor opens, which also triggers the
                    // request cancellation in the dismiss listener.
                    dialog.dismiss();
                    updatePriceDialogBuilder = new UpdatePriceDialog.Builder(mContext, bean);
                    updatePriceDialog = updatePriceDialogBuilder.create();
                    updatePriceDialog.setCancelable(true);
                    updatePriceDialog.show();
                }

                @Override
                public void onItemLongClick(LiveGoodsShoppingBean bean, int position) {

                }
            });
            adapter.setOnLiveAncherGoodsItemClick((itemType, goodsShoppingBean) -> {
                // Action 3 pins the product; any other action code is passed unchanged to setGoods
                // as its frametype.
                if (itemType == 3) {
                    //置顶
                    setRoofPlacement(goodsShoppingBean.product_id);
                } else {
                    //上架、下架
                    setGoods(goodsShoppingBean.product_id, itemType);
                }

            });
            // Vertical and not reversed, so rows appear top to bottom in the order the server
            // returns them.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            refreshView.setLayoutManager(layoutManager);
            refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsShoppingBean>() {
                @Override
                public RefreshAdapter<LiveGoodsShoppingBean> getAdapter() {

                    return adapter;
                }

                @Override
                public void loadData(int p, HttpCallback callback) {
                    if (type == 0) {
                        // liveId must be a decimal integer string, or Integer.valueOf throws
                        // NumberFormatException before any request is made.
                        MainHttpUtil.getLiveGoods(p, roomId, 1, 1, Integer.valueOf(liveId).intValue(), callback);
                    } else {
                        // The store tab passes liveId as a string, so it needs no parsing.
                        MainHttpUtil.getStoreGoods(liveId, p, callback);
                    }
                }

                @Override
                public List<LiveGoodsShoppingBean> processData(String[] info) {
                    // Arrays.toString joins the elements as "[a, b]", so each element must already
                    // be JSON object text; for example, two elements {...} and {...} become
                    // [{...}, {...}], and an empty array becomes [] and yields an empty list.
                    return JSON.parseArray(Arrays.toString(info), LiveGoodsShoppingBean.class);
                }

                @Override
                public void onRefreshSuccess(List<LiveGoodsShoppingBean> list, int listCount) {

                }

                @Override
                public void onRefreshFailure() {

                }

                @Override
                public void onLoadMoreSuccess(List<LiveGoodsShoppingBean> loadItemList, int loadItemCount) {

                }

                @Override
                public void onLoadMoreFailure() {

                }
            });

            // Loads the first tab (type 0) as soon as the dialog is built, before it is shown.
            refreshView.initData();


            tvType1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected returns early, so no duplicate
                    // reload is sent.
                    if (type == 0) {
                        return;
                    }
                    tvType1.setTextColor(mContext.getResources().getColor(R.color.white));
                    tvType2.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                    // type must change before initData so that loadData picks the new source, and
                    // adapter.setType keeps the row rendering in step with it.
                    type = 0;
                    adapter.setType(type);
                    refreshView.initData();
                }
            });
            tvType2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1) {
                        return;
                    }
                    tvType1.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                    tvType2.setTextColor(mContext.getResources().getColor(R.color.white));
                    type = 1;
                    adapter.setType(type);
                    refreshView.initData();
                }
            });
            dialog.addContentView(v, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setContentView(v);
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every way the dialog closes, including the dismiss that comes before
                    // the price editor opens.
                    MainHttpUtil.cancel("liveGoodsInfo");
                    MainHttpUtil.cancel("liveGoodsShowList");
                }
            });
            return dialog;
        }

        /**
         * 上架商品/移除商品
         *
         * @param product_id 商品id
         * @param frametype  上下架方式
         */
        private void setGoods(String product_id, int frametype) {
            // On code 0 the whole list reloads so the row shows its new state; any other code
            // shows the server message and leaves the list as it is. refreshView is set only in
            // create(), which also wires the only caller.
            MainHttpUtil.frameLiveProduct(liveId, product_id, frametype, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        refreshView.initData();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }

        /**
         * 置顶商品
         *
         * @param product_id 商品id
         */
        private void setRoofPlacement(String product_id) {
            // Keyed by roomId rather than liveId; the reply is handled the same way as in
            // setGoods.
            MainHttpUtil.goodsRoofPlacement(roomId, product_id, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        refreshView.initData();
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }
}
