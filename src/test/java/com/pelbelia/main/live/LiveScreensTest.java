/*
 * Drives the live-streaming screens through Robolectric against the scripted server stub inherited
 * from AppTest. Each test queues replies with server.reply, launches one activity through start,
 * clicks views, and then checks toasts, view text, started or result intents and the parameters of
 * the latest request read through server.last. The @Before hook stores login info so every screen
 * starts with a signed-in user. Network work completes off the test's own flow, so each test waits
 * before reading results: waitForCalls takes a running total of calls for a name, and waitUntil
 * takes a condition.
 */
package com.pelbelia.main.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.relationship.MyIncomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveScreensTest extends AppTest {

    /**
     * Runs before each test, so every case starts with freshly stored login info.
     */
    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    /**
     * Intent.setClass returns the same intent, so the caller's extras travel with the component
     * set to cls. setup() takes the activity through create, start, resume and visible, and window
     * focus is delivered afterwards, so focus-dependent code also runs before the test touches any
     * view.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().windowFocusChanged(true).get();
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView, and a
     * missing id fails with NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds a detached row by asking the adapter to create and bind a holder for that position,
     * so no measure or layout is needed and any position in the data can be reached. Each call
     * makes a new holder, so two calls for the same position return two different views bound to
     * the same item. Clicks work only through listeners the adapter sets while binding.
     */
    private static View row(Activity activity, int position) {
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void reportNeedsATypeAndAReasonThenSendsThem() {
        // The report call is scripted before launch so the later successful submit gets a reply.
        server.reply("Live.liveReport", 0, "", "[]");
        LiveReportActivity activity = start(LiveReportActivity.class, new Intent().putExtra("roomId", "88"));
        // The first submit, with nothing picked, must stop at the report-type prompt.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // Two report types are picked, so the second submit fails on the empty reason instead.
        activity.findViewById(R.id.tv_2).performClick();
        activity.findViewById(R.id.tv_5).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_input)).setText("刷屏");
        activity.findViewById(R.id.tv_submit).performClick();
        waitForCalls("Live.liveReport", 1);
        assertEquals("88", server.last("Live.liveReport").params.get("room_id"));
        // Both picked types are expected to arrive in a single reasons value, with no separator
        // between them.
        assertEquals("政治敏感侮辱谩骂", server.last("Live.liveReport").params.get("reasons"));
        assertEquals("刷屏", server.last("Live.liveReport").params.get("content"));
        // On success the screen closes itself; waiting for isFinishing keeps the toast check from
        // racing the reply.
        waitUntil(activity::isFinishing);
        assertEquals("已举报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endOfLiveShowsTheStatsAndSendsTheCounts() {
        // The stats reply carries only string values. The screen both fetches these stats and
        // sends its own counts, so both calls are awaited before any view is read.
        server.reply("Live.endLiveData", 0, "", "{\"click_sum\":\"12\",\"order_sum\":\"3\",\"sales_amount\":\"99.00\",\"commission_order\":\"2\",\"commission_money\":\"9.90\"}");
        server.reply("Live.sendLiveData", 0, "", "[]");
        // time, lookNum and sceneId come only from the intent. time is shown with a prefix, and
        // lookNum and sceneId go out in sendLiveData.
        LiveEndActivity activity = start(LiveEndActivity.class, new Intent().putExtra("time", "00:10:05")
                .putExtra("lookNum", "7").putExtra("sceneId", "s1"));
        waitForCalls("Live.endLiveData", 1);
        waitForCalls("Live.sendLiveData", 1);
        assertEquals("直播时长：00:10:05", text(activity, R.id.tv_time));
        assertEquals("0", text(activity, R.id.tv_num_2));
        // click_sum 12 is expected in tv_num_4, and commission_money 9.90 in tv_num_8.
        assertEquals("12", text(activity, R.id.tv_num_4));
        assertEquals("9.90", text(activity, R.id.tv_num_8));
        assertEquals("s1", server.last("Live.sendLiveData").params.get("scene_id"));
        assertEquals("7", server.last("Live.sendLiveData").params.get("look_num"));
        // No like count is passed in the intent, and zan_num is expected to go out as 0.
        assertEquals("0", server.last("Live.sendLiveData").params.get("zan_num"));
    }

    @Test
    public void shopListsTheRoomGoodsAndOpensTheDetailsByAction() {
        server.reply("Live.getLiveGoods", 0, "", "[{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10.00\",\"integral\":\"0\"},"
                + "{\"product_id\":\"p2\",\"product_name\":\"蜂蜜\",\"price\":\"20.00\",\"integral\":\"0\"}]");
        // The status extra 2 is expected back as the type parameter of the goods request, and
        // roomId as room_id.
        LiveShopActivity activity = start(LiveShopActivity.class, new Intent().putExtra("roomId", "88").putExtra("status", 2));
        waitForCalls("Live.getLiveGoods", 1);
        assertEquals("88", server.last("Live.getLiveGoods").params.get("room_id"));
        assertEquals("2", server.last("Live.getLiveGoods").params.get("type"));
        // Position 1 is the second product in the reply, p2.
        assertEquals("蜂蜜", ((TextView) row(activity, 1).findViewById(R.id.tv_name)).getText().toString());
        // row is called again here, so the click goes to a fresh holder bound to the same item.
        row(activity, 1).findViewById(R.id.rimg).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("p2", next.getStringExtra("productId"));
        // The started intent is resolved through the package manager instead of being read for a
        // component, so it must match an intent filter declared for GoodsInfoActivity.
        ResolveInfo info = activity.getPackageManager().resolveActivity(next, 0);
        assertEquals("com.pelbelia.main.live.GoodsInfoActivity", info.activityInfo.name);
    }

    @Test
    public void pickingLiveGoodsCapsOneRecommendedItemAndReturnsIt() {
        server.reply("Live.getLiveGoods", 0, "", "[{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10\",\"integral\":\"0\"},{\"product_id\":\"p2\",\"product_name\":\"蜂蜜\",\"price\":\"20\",\"integral\":\"0\"}]");
        // roomGoodsType is 1 here. A submit before any pick must give the choose-goods prompt.
        LiveGoodsActivity activity = start(LiveGoodsActivity.class, new Intent().putExtra("roomId", "88").putExtra("roomGoodsType", 1));
        waitForCalls("Live.getLiveGoods", 1);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // Picking row 0 and then row 1 hits the one-item limit for recommended goods, so the
        // second pick shows the cap toast and is not kept.
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        assertEquals("直播推荐商品只能添加一个", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_submit).performClick();
        // The result holds only the first pick: goodsId p1 and goodsCount 1.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("p1", result.getStringExtra("goodsId"));
        assertEquals(1, result.getIntExtra("goodsCount", 0));
    }

    @Test
    public void goodsTabsListMineTheInstitutionsAndThePlatforms() {
        server.reply("Live.getLiveGoods", 0, "", "[{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10\",\"integral\":\"0\"}]");
        // With roomGoodsType 2, the first request is expected to use type 0, the tab labelled as
        // the user's own.
        LiveGoodsActivity activity = start(LiveGoodsActivity.class, new Intent().putExtra("roomId", "88").putExtra("roomGoodsType", 2));
        waitForCalls("Live.getLiveGoods", 1);
        assertEquals("0", server.last("Live.getLiveGoods").params.get("type"));
        assertEquals("我的", text(activity, R.id.tv_myGoods));
        // Each tab click issues a new request, so the awaited total grows to 2, 3 and 4. The
        // mechanism tab sends type 2, the platform tab sends type 3, and returning to the first
        // tab sends 0 again.
        activity.findViewById(R.id.tv_mechanism).performClick();
        waitForCalls("Live.getLiveGoods", 2);
        assertEquals("2", server.last("Live.getLiveGoods").params.get("type"));
        activity.findViewById(R.id.tv_platform).performClick();
        waitForCalls("Live.getLiveGoods", 3);
        assertEquals("3", server.last("Live.getLiveGoods").params.get("type"));
        activity.findViewById(R.id.tv_myGoods).performClick();
        waitForCalls("Live.getLiveGoods", 4);
        assertEquals("0", server.last("Live.getLiveGoods").params.get("type"));
    }

    @Test
    public void cloudGoodsFilterByCategoryAndSaveTheChosenIds() {
        // The category list is seeded in SpUtil under shopping_mall_type before launch, so the
        // category strip can be built from it when the screen is created.
        SpUtil.getInstance().setStringValue("shopping_mall_type", "[{\"category_id\":\"5\",\"category_name\":\"茶饮\"}]");
        server.reply("Live.getLiveGoods", 0, "", "[{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10\",\"integral\":\"0\"},"
                + "{\"product_id\":\"p2\",\"product_name\":\"蜂蜜\",\"price\":\"20\",\"integral\":\"0\"}]");
        server.reply("Live.setYunShopGoods", 0, "", "[]");
        LiveGoodsListActivity activity = start(LiveGoodsListActivity.class, new Intent().putExtra("roomId", "88").putExtra("roomGoodsType", 1));
        waitForCalls("Live.getLiveGoods", 1);
        // On this screen, roomGoodsType 1 leads to a first request with type 3.
        assertEquals("3", server.last("Live.getLiveGoods").params.get("type"));
        RecyclerView types = activity.findViewById(R.id.rv);
        // The category RecyclerView is driven the same way as row: a holder of view type 0 is
        // created and then bound at position 1. The assertion below ties that position to the
        // seeded category with id 5.
        RecyclerView.ViewHolder type = types.getAdapter().createViewHolder(types, 0);
        types.getAdapter().bindViewHolder(type, 1);
        type.itemView.performClick();
        // Clicking the category reloads the goods, and the second request carries the category id
        // as type_id.
        waitForCalls("Live.getLiveGoods", 2);
        assertEquals("5", server.last("Live.getLiveGoods").params.get("type_id"));
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        row(activity, 0).performClick();
        row(activity, 1).performClick();
        // With both rows picked, the submit saves them and closes the screen. product_ids is
        // expected as one comma-separated string.
        activity.findViewById(R.id.tv_submit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("p1,p2", server.last("Live.setYunShopGoods").params.get("product_ids"));
    }

    @Test
    public void communityListsTheAssistantsAndCopiesTheWeChatId() {
        // The two entries differ in type (2 and 0) and in wxname, and one wxname is empty, so both
        // state labels and both copy outcomes are covered.
        server.reply("Live.myCommunity", 0, "", "[{\"addtime\":\"2026-12-01\",\"groupname\":\"茶友群\",\"wxname\":\"tea01\",\"type\":2},"
                + "{\"addtime\":\"2026-12-02\",\"groupname\":\"蜜友群\",\"wxname\":\"\",\"type\":0}]");
        MyCommunityActivity activity = start(MyCommunityActivity.class, new Intent());
        waitForCalls("Live.myCommunity", 1);
        // This screen adds one child per entry into a plain LinearLayout instead of a
        // RecyclerView, so rows are read as children.
        android.widget.LinearLayout rows = activity.findViewById(R.id.ll_view);
        assertEquals(2, rows.getChildCount());
        // type 2 is expected to show 已失效, and type 0 to show 未开通.
        assertEquals("已失效", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("未开通", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_state)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_wxid).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard is read back to check that tea01 was actually copied, not only that the
        // success toast appeared.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("tea01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The second entry's empty wxname must give the empty-content failure toast instead.
        rows.getChildAt(1).findViewById(R.id.tv_wxid).performClick();
        assertEquals("复制失败，复制内容为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAnchorsShowTheQuotaAndCall() {
        // The reply wraps the quota counts and the anchor list in a single array element.
        server.reply("Live.myAnchor", 0, "", "[{\"shop_sum\":5,\"op_shop_sum\":2,\"corporate_sum\":3,\"op_corporate_sum\":1,"
                + "\"list\":[{\"uid\":\"7\",\"user_nicename\":\"阿明\",\"mobile\":\"13800000001\",\"role\":3},{\"uid\":\"8\",\"user_nicename\":\"阿芳\",\"mobile\":\"13800000002\",\"role\":3}]}]");
        MyAnchorActivity activity = start(MyAnchorActivity.class, new Intent());
        waitForCalls("Live.myAnchor", 1);
        // The anchor list is requested with type 1 here, while the search screen below sends type
        // 0.
        assertEquals("1", server.last("Live.myAnchor").params.get("type"));
        // The hint is built from the four counts in order: shop_sum 5, op_shop_sum 2,
        // corporate_sum 3, op_corporate_sum 1. startsWith is used because the hint text continues
        // past this sentence.
        assertTrue(text(activity, R.id.tv_hint).startsWith("说明：商家版名额5，已开通数量2；企业版名额3，已开通数量1。"));
        // Tapping the second anchor's phone starts an intent whose data is tel: plus that mobile
        // number.
        row(activity, 1).findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:13800000002", dial.getDataString());
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals(HelpOpenAnchorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void institutionSearchesAUserAndOpensAnEnterpriseAnchor() {
        // This reply has only the list and no quota fields. The first user has role 8 and the
        // second has role 3.
        server.reply("Live.myAnchor", 0, "", "[{\"list\":[{\"uid\":\"7\",\"user_nicename\":\"阿明\",\"mobile\":\"13800000001\",\"role\":8},{\"uid\":\"8\",\"user_nicename\":\"阿芳\",\"mobile\":\"13800000002\",\"role\":3}]}]");
        server.reply("O2o.getMerchantAuth", 0, "", "[{\"id\":\"m5\",\"shop_picture\":\"s.png\"}]");
        HelpOpenAnchorActivity activity = start(HelpOpenAnchorActivity.class, new Intent());
        // A search with an empty box must toast and send nothing.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) activity.findViewById(R.id.et_search)).setText("阿");
        activity.findViewById(R.id.tv_search).performClick();
        waitForCalls("Live.myAnchor", 1);
        assertEquals("阿", server.last("Live.myAnchor").params.get("search"));
        assertEquals("0", server.last("Live.myAnchor").params.get("type"));
        // The open button on the first result shows a dialog. Idling the main looper lets the
        // dialog appear before it is fetched.
        row(activity, 0).findViewById(R.id.tv_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // After tapping rl_sj, open still gives the choose-type prompt; open goes through only
        // after rl_qy is tapped.
        dialog.findViewById(R.id.rl_sj).performClick();
        dialog.findViewById(R.id.tv_open).performClick();
        assertEquals("请选择开通类型", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.rl_qy).performClick();
        dialog.findViewById(R.id.tv_open).performClick();
        // Opening fetches the merchant auth. Its id m5 becomes the ShopId extra of the next
        // screen, and OpenType is 2.
        waitForCalls("O2o.getMerchantAuth", 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activity.union.CollectMoneyActivity", next.getComponent().getClassName());
        assertEquals("m5", next.getStringExtra("ShopId"));
        assertEquals("2", next.getStringExtra("OpenType"));
    }

    @Test
    public void showStartCreatesANotice() {
        // The notice reply returns a scene id. The intent key here is RoomId, with a capital R.
        server.reply("Live.addLiveNotice", 0, "", "[{\"scene_id\":\"s9\"}]");
        LiveShowStartActivity activity = start(LiveShowStartActivity.class, new Intent().putExtra("RoomId", "88"));
        // A submit with an empty title must toast before anything is sent.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_title)).setText("新茶上市");
        ((EditText) activity.findViewById(R.id.et_time)).setText("2026-12-20 20:00");
        activity.findViewById(R.id.tv_submit).performClick();
        // Once title and time are filled in, the submit sends the notice and the screen finishes.
        // The test waits for that before reading the request.
        waitUntil(activity::isFinishing);
        assertEquals("88", server.last("Live.addLiveNotice").params.get("room_id"));
        assertEquals("新茶上市", server.last("Live.addLiveNotice").params.get("title"));
    }

    @Test
    public void audienceShowsTheRoomAndPlaysTheServersAddress() {
        // The play address is fetched by scene id, which comes from the pusher_id extra.
        server.reply("Live.getPlayUrl", 0, "", "{\"play_url\":\"rtmp://127.0.0.1/live/s1\"}");
        TCAudienceActivity activity = start(TCAudienceActivity.class, new Intent().putExtra("pusher_id", "s1").putExtra("group_id", "88")
                .putExtra("room_title", "新茶").putExtra("member_count", 5).putExtra("heart_count", 9));
        waitForCalls("Live.getPlayUrl", 1);
        assertEquals("s1", server.last("Live.getPlayUrl").params.get("scene_id"));
        // member_count 5 and heart_count 9 are combined into one label.
        assertEquals("5人 · 9赞", text(activity, R.id.tv_member));
        // Once the returned address plays, the cover image is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.img_cover).getVisibility());
        activity.findViewById(R.id.tv_report).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The report button opens LiveReportActivity and passes the group_id extra on as roomId.
        assertEquals(LiveReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("roomId"));
    }

    @Test
    public void audienceKeepsTheCoverWhenThePlayerRefusesTheAddress() {
        // An empty play_url makes playing fail, so the test expects a failure toast and the cover
        // left visible.
        server.reply("Live.getPlayUrl", 0, "", "{\"play_url\":\"\"}");
        TCAudienceActivity activity = start(TCAudienceActivity.class, new Intent().putExtra("pusher_id", "s1").putExtra("group_id", "88"));
        waitForCalls("Live.getPlayUrl", 1);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_cover).getVisibility());
    }

    @Test
    public void incomeShowsTheTotalsOfTheUserType() {
        server.reply("Live.getMyIncome", 0, "", "{\"total\":\"100.00\",\"settlement\":\"20.00\",\"today\":\"5.00\"}");
        // userType 0 from the intent goes out as user_type, and the settlement value fills
        // tv_wait.
        MyIncomeActivity activity = start(MyIncomeActivity.class, new Intent().putExtra("userType", 0));
        waitForCalls("Live.getMyIncome", 1);
        assertEquals("0", server.last("Live.getMyIncome").params.get("user_type"));
        assertEquals("20.00", text(activity, R.id.tv_wait));
    }
}
