package com.pelbelia.common.http;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpTest extends AppTest {

    private final List<String> mResults = new ArrayList<>();

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mResults.add(code + " " + msg + " " + Arrays.toString(info));
            }

            @Override
            public void onError() {
                mResults.add("error");
            }
        };
    }

    @Test
    public void callbacksGetCodeMsgAndInfoOrAnError() {
        server.reply("Test.list", 0, "ok", "[{\"a\":1},\"b\"]")
                .reply("Test.list", 1001, "no", "[]");
        HttpClient.get("Test.list", "t").params("p", 2).execute(callback());
        waitUntil(() -> mResults.size() == 1);
        assertEquals("0 ok [{\"a\":1}, b]", mResults.get(0));
        assertEquals("2", server.last("Test.list").params.get("p"));
        HttpClient.get("Test.list", "t").execute(callback());
        waitUntil(() -> mResults.size() == 2);
        assertEquals("1001 no []", mResults.get(1));
        HttpClient.get("Test.unknown", "t").execute(callback());
        waitUntil(() -> mResults.size() == 3);
        assertEquals("error", mResults.get(2));

        server.reply("Test.one", 0, "", "{\"name\":\"x\"}");
        HttpClient.get("Test.one", "t").execute(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mResults.add(code + " " + info);
            }
        });
        waitUntil(() -> mResults.size() == 4);
        assertEquals("0 {\"name\":\"x\"}", mResults.get(3));
    }

    @Test
    public void loginStateAndUserAreKept() {
        assertFalse(CommonAppConfig.getInstance().isLogin());
        CommonAppConfig.getInstance().setLoginInfo("7", "tok", true);
        server.reply("User.getBaseInfo", 0, "", "[{\"id\":\"7\",\"user_nicename\":\"Ann\",\"isad\":1}]");
        UserBean[] got = new UserBean[1];
        MainHttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                got[0] = bean;
            }
        });
        waitUntil(() -> got[0] != null);
        assertEquals("tok", server.last("User.getBaseInfo").params.get("token"));
        assertEquals("7", server.last("User.getBaseInfo").params.get("uid"));
        // a new start reads the kept state back
        CommonAppConfig.getInstance().setUserBean(got[0]);
        assertTrue(CommonAppConfig.getInstance().isLogin());
        assertEquals("Ann", CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        assertEquals(1, CommonAppConfig.getInstance().getUserBean().getIsAd());
        CommonAppConfig.getInstance().clearLoginInfo();
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertNull(CommonAppConfig.getInstance().getUserBean().getId());
    }

    static class NameAdapter extends RefreshAdapter<UserBean> {
        NameAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(mContext)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mList.get(position).getUserNiceName());
        }
    }

    @Test
    public void refreshViewLoadsPagesAndShowsEmpty() {
        CommonRefreshView view = new CommonRefreshView(RuntimeEnvironment.getApplication());
        NameAdapter adapter = new NameAdapter();
        view.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        view.setEmptyLayoutId(R.layout.view_refresh);
        List<Integer> pages = new ArrayList<>();
        view.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            public RefreshAdapter<UserBean> getAdapter() { return adapter; }
            public void loadData(int p, HttpCallback callback) { pages.add(p); HttpClient.get("Test.users", "t").params("p", p).execute(callback); }
            public List<UserBean> processData(String[] info) { return JSON.parseArray(Arrays.toString(info), UserBean.class); }
            public void onRefreshSuccess(List<UserBean> list, int listCount) { }
            public void onRefreshFailure() { }
            public void onLoadMoreSuccess(List<UserBean> loadItemList, int loadItemCount) { }
            public void onLoadMoreFailure() { }
        });
        server.reply("Test.users", 0, "", "[{\"user_nicename\":\"a\"},{\"user_nicename\":\"b\"}]")
                .reply("Test.users", 0, "", "[{\"user_nicename\":\"c\"}]")
                .reply("Test.users", 0, "", "[]");
        view.initData();
        waitUntil(() -> adapter.getItemCount() == 2);
        View empty = view.findViewById(R.id.empty_container);
        assertEquals(View.GONE, empty.getVisibility());
        view.loadMore();
        waitUntil(() -> adapter.getItemCount() == 3);
        assertEquals("c", adapter.getList().get(2).getUserNiceName());
        assertEquals(2, view.getPageCount());
        view.initData();
        waitUntil(() -> pages.size() == 3 && adapter.getItemCount() == 0);
        assertArrayEquals(new Integer[]{1, 2, 1}, pages.toArray(new Integer[0]));
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }
}
