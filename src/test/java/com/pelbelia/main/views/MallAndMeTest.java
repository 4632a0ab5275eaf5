/*
 * Tests the mall and user-centre tabs. openMall queues both mall replies, opens the tab, waits for
 * both calls and returns the list. Row 0 is a header whose gv_type grid holds one service per
 * product_category entry, and each goods item follows as its own row. Services need login; some
 * show a not-yet-open toast, and online consultation asks for real-name verification when the
 * server says it is missing. The me tab shows account fields, and a stale-login code posts one
 * LoginInvalidEvent.
 */
package com.pelbelia.main.views;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.tingshen.jizan.activity.LauncherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shopping mall and user centre tabs.
 */
public class MallAndMeTest extends PageTest {

    /**
     * Every list is empty except product_category. Category 9 sits at grid position 0 and category
     * 5 at position 1.
     */
    private static final String MALL_TOP = "{\"bannser_list\":[],\"customer_data\":[],\"group_product\":[],\"classify\":[],"
            + "\"product_category\":[{\"category_id\":\"9\",\"category_name\":\"在线问诊\"},{\"category_id\":\"5\",\"category_name\":\"旅游\"}]}";

    private RecyclerView openMall() {
        server.reply("Shop.getShoppingMallTop", 0, "", MALL_TOP);
        server.reply("Shop.getShoppingMallIndexGoods", 0, "", "[{\"product_id\":\"11\",\"product_name\":\"Green tea\",\"price\":\"25.00\",\"integral\":\"0\"},"
                + "{\"product_id\":\"12\",\"product_name\":\"Rice noodles\",\"price\":\"9.90\",\"integral\":\"0\"}]");
        LauncherActivity activity = openTab("商城");
        waitForCalls("Shop.getShoppingMallIndexGoods", 1);
        waitForCalls("Shop.getShoppingMallTop", 1);
        frame();
        return ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
    }

    /**
     * Clicks a service cell through the GridView, passing the cell's view, its position, and the
     * position as the id.
     */
    private static void tapService(RecyclerView mall, int position) {
        android.widget.GridView services = mall.getChildAt(0).findViewById(R.id.gv_type);
        services.performItemClick(services.getChildAt(position), position, position);
        waitUntil(() -> true);
    }

    @Test
    public void mallShowsGoodsAndOpensACard() {
        RecyclerView mall = openMall();
        assertEquals("1", server.last("Shop.getShoppingMallIndexGoods").params.get("p"));
        assertEquals("0", server.last("Shop.getShoppingMallIndexGoods").params.get("type"));
        // The header plus two goods gives 3.
        assertEquals(3, mall.getAdapter().getItemCount());
        mall.scrollToPosition(2);
        frame();
        // Adapter position 2 is the second goods item, product 12.
        View card = mall.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Rice noodles", text(card, R.id.tv_goods_name));
        card.performClick();
        Intent intent = shadowOf((Activity) mall.getContext()).getNextStartedActivity();
        assertEquals("com.pelbelia.main.live.GoodsInfoActivity", intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("productId"));
    }

    @Test
    public void mallServicesNeedLoginAndTellWhatIsNotOpenYet() {
        RecyclerView mall = openMall();
        Activity activity = (Activity) mall.getContext();
        // Position 1 is category 5. Without login it starts WxLoginActivity; once logged in, the
        // same tap shows the not-yet-open toast.
        tapService(mall, 1);
        assertEquals("com.pelbelia.main.activity.WxLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        tapService(mall, 1);
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineDoctorAsksForRealNameFirst() {
        RecyclerView mall = openMall();
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // Code 1004 from the real-name check makes the position 0 service show a dialog instead of
        // opening.
        server.reply("User.getHeHuanInfo", 1004, "未实名", "");
        tapService(mall, 0);
        waitForCalls("User.getHeHuanInfo", 1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Searches every TextView under the dialog's decor view, since the prompt's view id is not
        // used here.
        assertTrue(all(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .anyMatch(t -> t.getText().toString().startsWith("在线问诊需要进行实名认证")));
    }
    @Test
    public void meShowsTheUsersAccount() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        com.pelbelia.common.bean.UserBean user = new com.pelbelia.common.bean.UserBean();
        user.setMobile("13812345678");
        CommonAppConfig.getInstance().setUserBean(user);
        server.reply("User.getUsersFastMouth", 0, "", "{\"avatar\":\"\",\"user_nicename\":\"Ann\",\"balance\":\"12.00\",\"integral\":\"3.50\","
                + "\"initial_integral\":1,\"surplus_integral\":2,\"account_money\":\"8.00\",\"shop_id\":\"4\",\"name\":\"会员\",\"type\":0,\"is_partner\":0}");
        LauncherActivity activity = openTab("我的");
        waitForCalls("User.getUsersFastMouth", 1);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("ID:1", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        // 13812345678 keeps its first three and last four digits, giving 138****5678.
        assertEquals("138****5678", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        // The balance "12.00" is shown as "12".
        assertEquals("12", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("立即入驻", ((TextView) activity.findViewById(R.id.tv_look)).getText().toString());
    }

    @Test
    public void meLogsOutWhenTheLoginIsStale() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        LogoutSpy subscriber = new LogoutSpy();
        EventBus.getDefault().register(subscriber);
        // Code 700 should produce exactly one LoginInvalidEvent. The spy is unregistered before
        // the count check so nothing later can change it.
        server.reply("User.getUsersFastMouth", 700, "登录已过期", "{}");
        openTab("我的");
        waitForCalls("User.getUsersFastMouth", 1);
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.count);
    }

    /**
     * Counts LoginInvalidEvent deliveries. It is public and static so EventBus can register an
     * instance of it.
     */
    public static class LogoutSpy {
        int count;

        @org.greenrobot.eventbus.Subscribe
        public void on(com.pelbelia.common.event.LoginInvalidEvent e) {
            count++;
        }
    }
}
