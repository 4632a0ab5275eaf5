/*
 * Lists lucky treasure rooms in a paged refresh view and takes the user into a room, either by
 * tapping a row or through a room id passed in the jumpLucyRoomId intent extra. Each route into
 * joining or creating first checks login and sends a logged-out user to WxLoginActivity instead.
 * Creating fetches the user's quota and opens the shared CreateLuckyRoomDialog. Joining posts the
 * room id and, on success, opens LuckyTreasureActivity for it. Both server calls read code 1020 as
 * the user already being in a running game and offer to jump there; the list reloads in onResume.
 */
package com.pelbelia.main.game;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.WxLoginActivity;
import com.pelbelia.main.game.adapter.LuckyRoomAdapter;
import com.pelbelia.main.game.bean.LuckyQuotaDataBean;
import com.pelbelia.main.game.bean.LuckyRoomBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

public class LuckyTreasureRoomListActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<LuckyRoomBean> {


    /**
     * Built once in main and reused for every create attempt; getQuota refills it with setData
     * before each show.
     */
    private CreateLuckyRoomDialog roomDialog;
    private CommonRefreshView refreshView;
    private LuckyRoomAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_treasure_room;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        refreshView = findViewById(R.id.refreshView);
        roomDialog = new CreateLuckyRoomDialog();
        initRv();
        // A room id in the intent joins that room straight away; when logged out, the login screen
        // opens and the join is dropped, since nothing here retries it after login.
        if (getIntent().hasExtra("jumpLucyRoomId")) {
            if(!CommonAppConfig.getInstance().isLogin()){
                WxLoginActivity.forward(mContext);
                return;
            }
            joinRoom(getIntent().getStringExtra("jumpLucyRoomId"));
        }
    }

    private void initRv() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        adapter = new LuckyRoomAdapter(mContext);
        adapter.setOnItemClickListener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LuckyRoomBean>() {
            @Override
            public RefreshAdapter<LuckyRoomBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Hands the refresh view's page argument and callback straight to the room list
                // request.
                MainHttpUtil.getLuckyRoomList(p, callback);
            }

            @Override
            public List<LuckyRoomBean> processData(String[] info) {
                // Arrays.toString joins the element strings with commas inside brackets, so
                // {"{\"a\":1}", "{\"a\":2}"} becomes "[{\"a\":1}, {\"a\":2}]", valid JSON array
                // text as long as each element is a JSON object string.
                return JSON.parseArray(Arrays.toString(info), LuckyRoomBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LuckyRoomBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LuckyRoomBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }


    @Override
    public void onItemClick(LuckyRoomBean bean, int position) {
        // canClick gates rapid repeated taps; after that a logged-out user goes to login,
        // otherwise the row's number_id is joined.
        if (!canClick()) {
            return;
        }
        if(!CommonAppConfig.getInstance().isLogin()){
            WxLoginActivity.forward(mContext);
            return;
        }
        joinRoom(bean.number_id);

    }

    @Override
    public void onItemLongClick(LuckyRoomBean bean, int position) {

    }

    @Override
    public void onClick(View view) {
        if (!canClick()) {
            return;
        }
        // Dispatches on view id: back, create (login-gated quota fetch) and the record screen; any
        // other id does nothing.
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.img_create) {
            if(!CommonAppConfig.getInstance().isLogin()){
                WxLoginActivity.forward(mContext);
                return;
            }
            getQuota();
        } else if (id == R.id.tv_record) {
            startActivity(new Intent(mContext, MyLuckyRoomRecordActivity.class));
        }
    }

    /**
     * 获取房间配额
     */
    private void getQuota() {
        MainHttpUtil.getLuckyQuotaList(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On code 0, info holds the quota list and sum; an empty list returns without
                // showing the dialog.
                if (code == 0) {
                    LuckyQuotaDataBean bean = new Gson().fromJson(info, LuckyQuotaDataBean.class);
                    if (bean.list.size() < 1) return;
                    // Preselects the first quota entry, so three entries end up flagged 1, 0, 0,
                    // and entry 0's turntable_order_id is passed as the starting choice.
                    for (int i = 0; i < bean.list.size(); i++) {
                        if (i == 0) {
                            bean.list.get(i).isSelect = 1;
                        } else {
                            bean.list.get(i).isSelect = 0;
                        }
                    }
                    roomDialog.setData(bean.list, bean.list.get(0).turntable_order_id, bean.sum);
                    roomDialog.show(getSupportFragmentManager(), "CreateLuckyRoomDialog");
                } else if (code == 1020) {//有正在进行的游戏
                    JSONObject jsonObject = JSON.parseObject(info);
                    if (jsonObject.getInteger("is_game") == 1) {
                        String roomId = jsonObject.getString("number_id");
                        DialogUitl.showSimpleDialog(mContext, "您还有加入的房间正在进行游戏，不能创建房间！", "取消", "查看", true, true, new DialogUitl.SimpleCallback() {
                            @Override
                            public void onConfirmClick(Dialog dialog, String content) {
                                dialog.dismiss();
                                LuckyTreasureActivity.forward(mContext, roomId);
                            }
                        });
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                // Supplies the loading dialog that showLoadingDialog below switches on for this
                // request.
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }

    /**
     * 加入房间
     */
    private void joinRoom(String roomId) {
        // An empty or null id returns without any request, so a missing extra or row id does
        // nothing.
        if (TextUtils.isEmpty(roomId)) return;
        MainHttpUtil.joinLuckyRoom(roomId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    LuckyTreasureActivity.forward(mContext, roomId);
                } else if (code == 1020) { //有正在进行的游戏
                    JSONObject jsonObject = JSON.parseObject(info);
                    // When the running game is in the very room being joined, the user is already
                    // seated there, so it opens directly with no prompt.
                    if (jsonObject.getString("number_id").equals(roomId)) {//尝试重新进入已经入座的房间
                        LuckyTreasureActivity.forward(mContext, roomId);
                        return;
                    }
                    // Otherwise the 查看 button opens the other room, whose id is read again from
                    // the reply's number_id.
                    DialogUitl.showSimpleDialog(mContext, "您还有加入的房间正在进行游戏，不能加入其他房间！", "取消", "查看", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            LuckyTreasureActivity.forward(mContext, jsonObject.getString("number_id"));
                        }
                    });
                } else if (code == 1007) {
                    String message = msg.concat("  请前往活动区购买！");
                    DialogUitl.showSimpleDialog(mContext, message, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    // Any other code shows the message and reloads the list from the server.
                    ToastUtil.show(msg);
                    refreshView.initData();
                }
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(mContext, "请稍后...");
            }

            @Override
            public boolean showLoadingDialog() {
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a room or the record screen, which is
        // why main starts no separate load.
        refreshView.initData();
    }
}
