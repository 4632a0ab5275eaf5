/*
 * Exercises ActIndexActivity and UnionUserInfoActivity. The deals home test queues two different
 * O2o.getActIndexData replies. The first fills the new-deals row and leaves the hot section
 * hidden; the second is served after a pause and resume and shows one hot deal. Buying while
 * logged out opens login; once logged in, a buy creates an order and opens UnionPayActivity with
 * its serial. The user centre test checks that a failed merchant application leads to the join
 * form through a dialog, and that a successful one starts a screen with the returned id.
 */
package com.pelbelia.main.activity.union;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.AppTest;
import com.pelbelia.common.AppTypeConfig;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class UnionHomeTest extends AppTest {

    /**
     * Deal template filled with product_id and product_name. sales_volume 3 produces the 已售3件 (3
     * sold) label.
     */
    private static final String DEAL = "{\"product_id\":\"%s\",\"product_name\":\"%s\",\"sales_volume\":\"3\",\"discount\":\"8\",\"market_selling\":\"15\",\"price\":\"12\"}";

    @Test
    public void dealsHomeShowsItsSectionsAndBuyingNeedsLogin() throws Exception {
        // Writes one service category with id 5. The grid shows one more cell in front of it, so
        // it counts 2 and position 1 is this category.
        AppTypeConfig.writeSerCats("[{\"imageurl\":\"\",\"management_id\":\"5\",\"management_name\":\"美食\"}]");
        server.reply("O2o.getActIndexData", 0, "", "{\"new_recommend\":[" + String.format(DEAL, "1", "牛肉面") + "," + String.format(DEAL, "2", "拌面")
                + "],\"hot_sale\":[],\"list\":[" + String.format(DEAL, "3", "茶") + "]}");
        // Second reply for the same method, used by the reload after resume. The test relies on
        // replies for one method being served in the order queued.
        server.reply("O2o.getActIndexData", 0, "", "{\"new_recommend\":[],\"hot_sale\":[" + String.format(DEAL, "4", "饺子") + "],\"list\":[]}");
        ActivityController<ActIndexActivity> controller = Robolectric.buildActivity(ActIndexActivity.class).setup();
        ActIndexActivity activity = controller.get();
        waitForCalls("O2o.getActIndexData", 1);
        LinearLayout news = activity.findViewById(R.id.ll_new);
        // Two new_recommend items give two rows. The item under list (茶) does not appear in
        // ll_new.
        assertEquals(2, news.getChildCount());
        assertEquals("已售3件", ((TextView) news.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        // An empty hot_sale array hides the whole hot section.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.rl_hot).getVisibility());

        // The user is still logged out, so buying opens LoginActivity.
        news.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        GridView types = activity.findViewById(R.id.gridView);
        assertEquals(2, types.getAdapter().getCount());
        types.performItemClick(null, 1, 1);
        assertEquals("5", shadowOf(activity).getNextStartedActivity().getStringExtra("TypeId"));

        // Pausing and resuming reloads the page, which makes the second getActIndexData call.
        controller.pause().resume();
        waitForCalls("O2o.getActIndexData", 2);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.rl_hot).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_hot)).getChildCount());

        // With login info set, buying now goes through O2o.createOrder.
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("O2o.createOrder", 0, "", "{\"order_sn\":\"SN4\"}");
        ((LinearLayout) activity.findViewById(R.id.ll_hot)).getChildAt(0).findViewById(R.id.tv_buy).performClick();
        waitForCalls("O2o.createOrder", 1);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnionPayActivity.class.getName(), pay.getComponent().getClassName());
        // order_sn from the create reply is passed on as OrderSN.
        assertEquals("SN4", pay.getStringExtra("OrderSN"));

        activity.findViewById(R.id.img_more).performClick();
        // Idles the main looper one second of fake time, so the window alpha set after tapping the
        // more button can settle at 0.7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.01f);
    }

    @Test
    public void userCentreAppliesAsAMerchant() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // The name shown comes from the stored user bean, not from a request.
        CommonAppConfig.getInstance().setUserBean(JSON.parseObject("{\"avatar\":\"a.png\",\"user_nicename\":\"小王\"}", UserBean.class));
        UnionUserInfoActivity activity = Robolectric.buildActivity(UnionUserInfoActivity.class).setup().get();
        assertEquals("小王", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // The first apply returns 1008 with 资料不全 (incomplete details). The second succeeds with id
        // 7.
        server.reply("O2o.getMerchantAuth", 1008, "资料不全", "[{}]");
        server.reply("O2o.getMerchantAuth", 0, "", "[{\"id\":\"7\"}]");
        activity.findViewById(R.id.img_apply).performClick();
        waitForCalls("O2o.getMerchantAuth", 1);
        // Confirming the dialog raised for the error leads to MerchantJoinActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(MerchantJoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.img_apply).performClick();
        waitForCalls("O2o.getMerchantAuth", 2);
        // A successful auth passes the returned id on as merchantId.
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("merchantId"));

        activity.findViewById(R.id.ll_no_use).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        // ll_no_use opens the order list with OrderType 0 and IsUser 2. The defaults -1 and 0 make
        // absent extras fail these checks.
        assertEquals(0, orders.getIntExtra("OrderType", -1));
        assertEquals(2, orders.getIntExtra("IsUser", 0));
    }
}
