/*
 * Shows the user's lucky room records in a paged refresh view, loaded from one of two server
 * endpoints. Whether the isWeb intent extra is present, regardless of its value, picks the web
 * record endpoint for every page; otherwise the regular record endpoint is used. The list loads
 * once while the screen is built and is not reloaded on resume.
 */
package com.pelbelia.main.game;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.game.adapter.LuckyRoomRecordAdapter;
import com.pelbelia.main.game.bean.MyLuckyRoomRecordBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class MyLuckyRoomRecordActivity extends AbsActivity {

    private RelativeLayout rl_top;
    private ImageView btn_back;
    private CommonRefreshView refreshView;
    private LuckyRoomRecordAdapter adapter;
    /**
     * Set once in main before initRv and only read afterwards, on each page load.
     */
    private boolean isWeb = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_room_record;
    }

    @Override
    protected void main() {

        // Colours the status bar, then pushes the top bar down by the status bar height so it is
        // not drawn underneath it; rl_top's layout params must be RelativeLayout ones for the
        // cast.
        StatusBarUtil.setStatusColor(MyLuckyRoomRecordActivity.this, R.color.color_f40, false);
        rl_top = findViewById(R.id.rl_top);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        layoutParams.setMargins(0, ScreenDimenUtil.getInstance().getStatusBarHeight(), 0, 0);
        rl_top.setLayoutParams(layoutParams);

        // Only the key's presence matters; its value is never read.
        if (getIntent().hasExtra("isWeb")) {
            isWeb = true;
        }

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initRv();

    }


    private void initRv() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // No item click listener is attached, so rows only display records.
        adapter = new LuckyRoomRecordAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<MyLuckyRoomRecordBean>() {
            @Override
            public RefreshAdapter<MyLuckyRoomRecordBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Checked on every page request, and since isWeb does not change after main, all
                // pages come from the same endpoint.
                if (isWeb) {
                    MainHttpUtil.getWebLuckyRoomRecord(p, callback);
                } else {
                    MainHttpUtil.getLuckyRoomRecord(p, callback);
                }
            }

            @Override
            public List<MyLuckyRoomRecordBean> processData(String[] info) {
                // Same bracket-joining step as the room list: Arrays.toString turns the element
                // strings into one JSON array text for parsing.
                return JSON.parseArray(Arrays.toString(info), MyLuckyRoomRecordBean.class);
            }

            @Override
            public void onRefreshSuccess(List<MyLuckyRoomRecordBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<MyLuckyRoomRecordBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });

        // Starts the single load here, once initRv has wired the helper.
        refreshView.initData();

    }
}
