/*
 * Dialog where the user picks one of their lucky quotas and creates a room from it. The caller
 * passes the quota list, a starting order id and the quota count to setData before the dialog is
 * shown. onActivityCreated shows the count, lists the quotas and wires the close and create
 * buttons. Tapping a quota makes it the only selected entry and makes its turntable_order_id the
 * order id. Create sends that id through MainHttpUtil.createLuckyRoom and, on success, opens the
 * new room by its number_id and dismisses.
 */
package com.pelbelia.main.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.game.adapter.CreateLuckyRoomAdapter;
import com.pelbelia.main.game.bean.LuckyQuotaBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

/**
 * 创建夺宝房间：选择一个夺宝资格
 */
public class CreateLuckyRoomDialog extends AbsDialogFragment implements OnItemClickListener<LuckyQuotaBean> {

    /**
     * The same list is given to the adapter and changed in place by onItemClick, which sets
     * isSelect on its entries and then refreshes the adapter.
     */
    private List<LuckyQuotaBean> mList;
    /**
     * Starts as the id passed to setData, so creating without tapping any quota uses that id;
     * every quota tap replaces it.
     */
    private String mOrderId;
    /**
     * Only shown as text; it does not limit how many quotas the list may hold.
     */
    private int mSum;
    private CreateLuckyRoomAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_create_lucky_room;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.dialogAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    public void setData(List<LuckyQuotaBean> list, String orderId, int sum) {
        mList = list;
        mOrderId = orderId;
        mSum = sum;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tv_sum = findViewById(R.id.tv_sum);
        // Built from mSum, so setData must run before the activity is created; a sum of 3 shows
        // "您有3次夺宝资格".
        tv_sum.setText("您有" + mSum + "次夺宝资格");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CreateLuckyRoomAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Shows mList as setData left it, including any isSelect values already set on the
        // entries.
        mAdapter.refreshData(mList);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_create).setOnClickListener(v -> {
            // A room is created only when canClick allows the tap.
            if (canClick()) {
                createRoom();
            }
        });
    }

    @Override
    public void onItemClick(LuckyQuotaBean bean, int position) {
        // Compares by reference, so only the tapped entry gets 1 and every other entry gets 0;
        // with three entries and the second tapped, isSelect becomes 0, 1, 0.
        for (LuckyQuotaBean b : mList) {
            b.isSelect = b == bean ? 1 : 0;
        }
        mOrderId = bean.turntable_order_id;
        // A full refresh is used because any row's selection state may have changed, not only the
        // tapped one.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(LuckyQuotaBean bean, int position) {
    }

    private void createRoom() {
        MainHttpUtil.createLuckyRoom(mOrderId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    // info arrives as one JSON object string through HttpCallback2; its number_id
                    // is the new room's id, which is passed to LuckyTreasureActivity.forward
                    // before the dialog closes.
                    String roomId = JSON.parseObject(info).getString("number_id");
                    LuckyTreasureActivity.forward(mContext, roomId);
                    dismiss();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
