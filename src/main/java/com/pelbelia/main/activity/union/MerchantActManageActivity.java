/*
 * Shows a paged, pull-to-refresh list of activity entries and lets the user delete or edit each
 * one. main() sizes the title bar for the status bar, builds ActManageAdapter with the TypeId
 * extra, and gives CommonRefreshView a DataHelper. That helper asks MainHttpUtil.setActManage for
 * page p and turns each reply into ActManageBean objects. The list is first loaded in onResume and
 * is reloaded there and after a successful delete, so returning from ActUploadActivity shows
 * edits. Row buttons come back through onActManageItemButtonOnClick, which either confirms and
 * deletes or opens the editor.
 */
package com.pelbelia.main.activity.union;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.union.adapter.ActManageAdapter;
import com.pelbelia.main.activity.union.bean.ActManageBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MerchantActManageActivity extends AbsActivity implements OnItemClickListener<ActManageBean>,ActManageAdapter.OnActManageItemButtonOnClick {
    private CommonRefreshView refreshView;
    private ActManageAdapter mAdapter;
    /**
     * Read from the launching intent's "TypeId" extra, 0 when absent, and only passed on to the
     * adapter.
     */
    private int mTypeId = 0;
    private RelativeLayout rl_top;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_manage;
    }


    @Override
    protected void main() {
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        mTypeId = getIntent().getIntExtra("TypeId",0);
        // The bar is 45dp plus the status bar tall, with the status bar height as top padding so
        // its content sits below the status bar; e.g. a 24px status bar and 135px for 45dp give a
        // 159px bar with 24px padding.
        int height = ScreenDimenUtil.getInstance().getStatusBarHeight();
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dp2px(45) + height);
        rl_top.setLayoutParams(laParams);
        rl_top.setPadding(0,height,0,0);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new ActManageAdapter(mContext,mTypeId);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnActManageItemButtonOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ActManageBean>() {
            @Override
            public RefreshAdapter<ActManageBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.setActManage(p,callback);

            }

            @Override
            public List<ActManageBean> processData(String[] info) {
                // Arrays.toString wraps the strings in brackets joined by ", ", so the object
                // strings {"a":1} and {"a":2} become the JSON array [{"a":1}, {"a":2}] that
                // fastjson parses in one call.
                return JSON.parseArray(Arrays.toString(info), ActManageBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ActManageBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<ActManageBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }



    @Override
    public void onItemClick(ActManageBean bean, int position) {
    }

    @Override
    public void onItemLongClick(ActManageBean bean, int position) {

    }


    @Override
    public void onActManageItemButtonOnClick(int type, final ActManageBean bean) {
        // Type 1 asks for confirmation before deleting by product_id; type 2 opens
        // ActUploadActivity with the row's product_id as "productId"; any other value does
        // nothing.
        if(type == 1){

            //删除
            DialogUitl.showSimpleDialog(mContext, "确定删除该活动么？", "取消", "删除", true, true, new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    deletAct(bean.product_id);
                    dialog.dismiss();
                }
            });
        }else if(type == 2){
            //编辑
            Intent intent = new Intent(mContext, ActUploadActivity.class);
            intent.putExtra("productId", bean.product_id);
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in main() also refreshes the list each time the screen comes
        // back to the foreground, e.g. after editing an entry.
        refreshView.initData();
    }

    private void deletAct(String id){

        MainHttpUtil.deleteAct(id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means the delete succeeded, so the list is reloaded; otherwise the
                // server's message is shown and the list is left as it is.
                if(code == 0){
                    ToastUtil.show("删除成功！");
                    refreshView.initData();
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
