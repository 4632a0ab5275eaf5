/*
 * Tests the live-streaming screens. The anchor camera screen is covered for permissions, the
 * beauty panel, a failing push, background-music picking and co-host requests sent through
 * RoomMessages to room "88". The other screens covered are the live notice page, the anchor's
 * replays, the main live list, the audience end of live, the anchor's goods dialogs, goods
 * details, and the anchor and user centres. @Before logs in user "1" and sets a UserBean whose
 * nickname the anchor screen shows. startAnchor keeps the anchor's controller in mAnchor so @After
 * can pause, stop and destroy it. The row helpers ask the adapter for each position's view type,
 * because the main live list puts a header at position 0.
 */
package com.pelbelia.main.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.Taps;
import com.pelbelia.server.RoomMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends AppTest {

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        UserBean user = new UserBean();
        user.setUserNiceName("小茶");
        // The anchor screen reads its name label from this bean.
        CommonAppConfig.getInstance().setUserBean(user);
    }

    private TCCameraAnchorActivity startAnchor(boolean granted) {
        // Uses scene "s1" when a test does not care which scene the anchor streams.
        return startAnchor(granted, "s1");
    }

    /**
     * JUnit builds a new test instance per test, so this starts null. Only the last controller
     * from startAnchor is kept, and each test starts at most one anchor.
     */
    private ActivityController<TCCameraAnchorActivity> mAnchor;

    @After
    public void closeAnchor() {
        // Tests that never start an anchor leave the field null, so the teardown is skipped.
        if (mAnchor != null) {
            mAnchor.pause().stop().destroy();
        }
    }

    private TCCameraAnchorActivity startAnchor(boolean granted, String sceneId) {
        Application app = RuntimeEnvironment.getApplication();
        // When granted is false, the permissions stay ungranted and the activity has to ask.
        // deniedPermissionQuits then delivers the denial by calling onRequestPermissionsResult
        // itself.
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        // Extras the anchor screen reads: title, cover, push URL on the loopback address, roomId
        // "88" (the room RoomMessages.send targets), and sceneId. The goods dialog sends sceneId
        // as live_id.
        Intent intent = new Intent(app, TCCameraAnchorActivity.class).putExtra("live_title", "新茶").putExtra("cover_img", "c.png")
                .putExtra("flow", "rtmp://127.0.0.1/live/s1").putExtra("roomId", "88").putExtra("sceneId", sceneId);
        mAnchor = Robolectric.buildActivity(TCCameraAnchorActivity.class, intent).setup();
        return mAnchor.get();
    }

    private static String message(AlertDialog dialog) {
        // Reads the framework's android.R.id.message view, which an AlertDialog uses for its
        // message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void beautyPanelTogglesAndPushingNeedsTheLiteAvLicence() {
        TCCameraAnchorActivity activity = startAnchor(true);
        assertEquals("小茶", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        View start = activity.findViewById(R.id.tv_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        activity.findViewById(R.id.rl_beauty).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.beauty_panel).getVisibility());
        // While the beauty panel is open the start button is hidden. Toggling again restores it.
        assertEquals(View.GONE, start.getVisibility());
        activity.findViewById(R.id.rl_beauty).performClick();
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Starting the push fails here, and the alert must carry the code -5 in brackets.
        assertEquals("推流失败[-5]", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the finish triggered by the confirm button has taken
        // effect before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSongFromTheContentPickerIsCopiedForTheBackgroundMusic() throws IOException {
        TCCameraAnchorActivity activity = startAnchor(true);
        Uri song = Uri.parse("content://media/external/audio/media/7");
        // Registers the song content with the shadow content resolver. Both sides use the platform
        // default charset for "曲".
        shadowOf(activity.getContentResolver()).registerInputStream(song, new ByteArrayInputStream("曲".getBytes()));
        activity.findViewById(R.id.btn_audio_effect).performClick();
        ((ViewGroup) activity.findViewById(R.id.anchor_audio_control)).getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(song));
        // The picked content must be copied byte for byte to a file named bgm in the cache dir.
        assertEquals("曲", new String(Files.readAllBytes(new File(activity.getCacheDir(), "bgm").toPath())));
    }

    private static String anchor(String cmd, String id) {
        // Builds one room message. userName is fixed, so every expected request prompt names the
        // same person.
        return "{\"cmd\":\"" + cmd + "\",\"userID\":\"" + id + "\",\"userName\":\"阿明\"}";
    }

    @Test
    public void coHostRequestsFromTheRoomAreAskedUntilThreeAreOnline() {
        startAnchor(true);
        RoomMessages.send("88", anchor("requestJoinAnchor", "u9"));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("阿明向您发起连麦请求", message(dialog));
        // Advancing the looper by 10 s must close the request dialog without any tap.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!dialog.isShowing());
        // Four enters, with ids "B" and "b" differing only in case. Afterwards a request must show
        // no dialog. After "b" exits, the next request must show one.
        for (String id : new String[]{"a", "B", "c", "b"}) {
            RoomMessages.send("88", anchor("anchorEnter", id));
        }
        // Counts shown dialogs instead of reading the latest dialog. The latest would still be the
        // earlier request dialog when no new one appears.
        int shown = ShadowDialog.getShownDialogs().size();
        RoomMessages.send("88", anchor("requestJoinAnchor", "u9"));
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        RoomMessages.send("88", anchor("anchorExit", "b"));
        RoomMessages.send("88", anchor("requestJoinAnchor", "u9"));
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedPermissionQuits() {
        TCCameraAnchorActivity activity = startAnchor(false);
        // Request code 100 with the camera denied. The alert must carry code -1314, and confirming
        // finishes the screen.
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("获取权限失败[-1314]", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private static LiveNoticeActivity notice() {
        // Opens the notice for scene "s1". Callers register the getLiveNotice replies first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNoticeActivity.class).putExtra("sceneId", "s1");
        return Robolectric.buildActivity(LiveNoticeActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anchorNoticeCountsDownReloadsAndStartsTheLive() {
        // The first reply has is_time 2 and scene_state 0, so the page shows it has not started.
        // The page then fetches the notice a second time by itself, and that fetch uses the
        // is_time 0 reply registered next. user_type 2 makes the follow button start the live.
        server.reply("Live.getLiveNotice", 0, "", "{\"scene_id\":\"s1\",\"room_number_id\":\"88\",\"scene_room_name\":\"新茶\",\"scene_room_img\":\"c.png\","
                + "\"user_type\":2,\"scene_state\":0,\"is_time\":2}");
        server.reply("Live.getLiveNotice", 0, "", "{\"scene_id\":\"s1\",\"room_number_id\":\"88\",\"scene_room_name\":\"新茶\",\"user_type\":2,\"scene_state\":0,\"is_time\":0}");
        server.reply("Live.getFlowAddress", 0, "", "{\"flow\":\"rtmp://127.0.0.1/live/s1\"}");
        LiveNoticeActivity activity = notice();
        waitForCalls("Live.getLiveNotice", 1);
        assertEquals("直播未开始", text(activity, R.id.tv_status));
        waitForCalls("Live.getLiveNotice", 2);
        activity.findViewById(R.id.tv_follow).performClick();
        waitForCalls("Live.getFlowAddress", 1);
        // The push address is requested with the notice's room_number_id.
        assertEquals("88", server.last("Live.getFlowAddress").params.get("room_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/s1", next.getStringExtra("flow"));
        assertEquals("新茶", next.getStringExtra("live_title"));
        // The anchor screen gets the flow from getFlowAddress, the title from scene_room_name, and
        // the notice's scene id.
        assertEquals("s1", next.getStringExtra("sceneId"));
    }

    @Test
    public void leavingTheNoticeBeforeItsReplyKeepsTheAppRunning() {
        server.reply("Live.getLiveNotice", 0, "", "{\"scene_id\":\"s1\",\"uid\":\"7\",\"user_type\":1,\"scene_state\":0,\"is_time\":5}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveNoticeActivity.class).putExtra("sceneId", "s1");
        // The activity is destroyed before the reply arrives. pause() gives the reply time to come
        // in, and the test passes if handling it for a destroyed activity does not crash.
        Robolectric.buildActivity(LiveNoticeActivity.class, intent).create().destroy();
        pause();
    }

    @Test
    public void viewerBooksTheNoticeOnce() {
        // A viewer (user_type 1) who has not booked (is_follow 0). Booking calls User.setAttent
        // with touid set to the notice's uid "7".
        server.reply("Live.getLiveNotice", 0, "", "{\"scene_id\":\"s1\",\"uid\":\"7\",\"user_type\":1,\"scene_state\":0,\"is_follow\":0,\"is_time\":0}");
        server.reply("User.setAttent", 0, "", "[{\"isattent\":1}]");
        LiveNoticeActivity activity = notice();
        waitForCalls("Live.getLiveNotice", 1);
        activity.findViewById(R.id.tv_follow).performClick();
        waitForCalls("User.setAttent", 1);
        assertEquals("7", server.last("User.setAttent").params.get("touid"));
        assertEquals("已预约直播间", text(activity, R.id.tv_follow));
        activity.findViewById(R.id.tv_follow).performClick();
        // The second tap must send nothing more: after idling 1 s, exactly one setAttent call
        // exists.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, server.calls().stream().filter(c -> c.service.equals("User.setAttent")).count());
    }

    @Test
    public void liveNoticeEntersTheRoomAsAudience() {
        server.reply("Live.getLiveNotice", 0, "", "{\"scene_id\":\"s1\",\"room_number_id\":\"88\",\"scene_state\":1}");
        // scene_state 1 means the live is running. Entering calls enterLiveRoom, then starts the
        // audience screen with pusher_name from room_autograph and member_count from
        // scene_number_count (4).
        server.reply("Live.enterLiveRoom", 0, "", "{\"scene_id\":\"s1\",\"room_number_id\":\"88\",\"room_autograph\":\"茶园\",\"scene_number_count\":4}");
        LiveNoticeActivity activity = notice();
        waitForCalls("Live.getLiveNotice", 1);
        assertEquals("正在直播", text(activity, R.id.tv_status));
        activity.findViewById(R.id.tv_follow).performClick();
        waitForCalls("Live.enterLiveRoom", 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCAudienceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("茶园", next.getStringExtra("pusher_name"));
        assertEquals(4, next.getIntExtra("member_count", 0));
    }

    /**
     * Like GrabbingTest's row, but it creates the holder for the adapter's own view type at that
     * position, so header and item rows both bind correctly.
     */
    private static View row(android.app.Activity activity, int position) {
        android.support.v7.widget.RecyclerView rv = ((com.pelbelia.common.custom.CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        android.support.v7.widget.RecyclerView.Adapter adapter = rv.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void myLivesDeleteAReplayAndOpenTheOther() {
        server.reply("Live.getMyLiveTop", 0, "", "{\"room_img\":\"h.png\",\"room_autograph\":\"茶园\",\"attention_count\":12,\"attention\":0}");
        server.reply("Live.getMyLive", 0, "", "[{\"play_id\":\"v1\",\"scene_id\":\"s1\",\"scene_state\":2,\"scene_begin_time\":\"2026-12-01 20:00:00\",\"line_number\":\"5\"},"
                + "{\"play_id\":\"v2\",\"scene_id\":\"s2\",\"scene_state\":2,\"scene_begin_time\":\"2026-12-02 20:00:00\",\"line_number\":\"8\"}]");
        server.reply("Live.deleteMyLive", 0, "", "[]");
        // anchorId "1" is the logged-in uid from @Before. The follow button tv_att is expected
        // hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLiveActivity.class).putExtra("roomId", "88").putExtra("anchorId", "1");
        MyLiveActivity activity = Robolectric.buildActivity(MyLiveActivity.class, intent).setup().get();
        waitForCalls("Live.getMyLive", 1);
        waitForCalls("Live.getMyLiveTop", 1);
        assertEquals("粉丝12", text(activity, R.id.tv_fans));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_att).getVisibility());
        // Deleting replay v1 asks for confirmation, then posts its scene_id s1.
        row(activity, 0).findViewById(R.id.ll_delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否确定删除该回放视频？", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForCalls("Live.deleteMyLive", 1);
        assertEquals("s1", server.last("Live.deleteMyLive").params.get("scene_id"));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pause();
        // After the delete, row 0 binds replay v2, so the deleted entry is gone from the adapter.
        // Tapping its image opens playback for v2.
        row(activity, 0).findViewById(R.id.img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCPlaybackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v2", next.getStringExtra("play_id"));
    }

    @Test
    public void liveListFiltersByCategoryAndSearchAndOpensRooms() {
        server.reply("Home.getConfig", 0, "", "[{\"live_types\":[{\"category_id\":\"3\",\"category_name\":\"美食\"},{\"category_id\":\"4\",\"category_name\":\"茶饮\"}]}]");
        // The launcher loads Home.getConfig first so its two live categories exist for
        // LiveMainActivity. It is then torn down before the live list starts.
        ActivityController<com.tingshen.jizan.activity.LauncherActivity> start = Robolectric.buildActivity(com.tingshen.jizan.activity.LauncherActivity.class).setup();
        waitForCalls("Home.getConfig", 1);
        start.pause().stop().destroy();
        server.reply("Live.getBanner", 0, "", "{\"banner\":[],\"notice\":[{\"room_id\":\"1\",\"scene_room_img\":\"a\",\"scene_begin_time\":\"20:00\",\"room_autograph\":\"x\",\"scene_room_name\":\"预热\",\"scene_id\":\"s7\"}]}");
        server.reply("Live.liveRoom", 0, "", "[{\"scene_id\":\"s1\",\"room_number_id\":\"88\",\"scene_room_name\":\"新茶\",\"type\":1,\"scene_number_count\":3},"
                + "{\"scene_id\":\"s2\",\"room_number_id\":\"89\",\"scene_room_name\":\"旧茶\",\"type\":2,\"play_id\":\"v2\"}]");
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        waitForCalls("Live.liveRoom", 1);
        // The banner service is expected to be called twice while the list sets up.
        waitForCalls("Live.getBanner", 2);
        // Position 0 is the header holding ll_type and ll_notice, so the first room is at position
        // 1.
        assertEquals("新茶", ((TextView) row(activity, 1).findViewById(R.id.tv_title)).getText().toString());
        row(activity, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCAudienceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("group_id"));
        // The room at adapter position 1 is room index 0, one less because of the header, and is
        // started with group_id from room_number_id.
        assertEquals(0, next.getIntExtra("play_position", -1));
        pause();
        // Rooms of type 2 open playback instead of the audience screen.
        row(activity, 2).performClick();
        assertEquals(TCPlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        android.widget.LinearLayout types = row(activity, 0).findViewById(R.id.ll_type);
        // Three type chips: the two categories plus one before them. Child 1 is therefore the
        // first category and sends type_id "3".
        assertEquals(3, types.getChildCount());
        types.getChildAt(1).performClick();
        waitForCalls("Live.liveRoom", 2);
        assertEquals("3", server.last("Live.liveRoom").params.get("type_id"));
        // A search event resets the category to "0" and sends the search text.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.pelbelia.common.event.LiveSearchEvevt("茶"));
        waitForCalls("Live.liveRoom", 3);
        assertEquals("0", server.last("Live.liveRoom").params.get("type_id"));
        assertEquals("茶", server.last("Live.liveRoom").params.get("search"));
        pause();
        ((android.widget.LinearLayout) row(activity, 0).findViewById(R.id.ll_notice)).getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveNoticeActivity.class.getName(), next.getComponent().getClassName());
        // The first notice in the header opens the notice page with that notice's scene_id.
        assertEquals("s7", next.getStringExtra("sceneId"));
    }

    @Test
    public void anEndedLiveShowsTheCoverAndTurnsItsRowIntoAReplay() {
        server.reply("Live.getBanner", 0, "", "{\"banner\":[],\"notice\":[]}");
        server.reply("Live.liveRoom", 0, "", "[{\"scene_id\":\"s1\",\"scene_room_name\":\"新茶\",\"type\":1},{\"scene_id\":\"s2\",\"scene_room_name\":\"旧茶\",\"type\":1}]");
        // The audience screen fetches its play URL. While the stream plays, the cover must be
        // hidden.
        server.reply("Live.getPlayUrl", 0, "", "{\"play_url\":\"rtmp://127.0.0.1/live/s1\"}");
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        waitForCalls("Live.liveRoom", 1);
        row(activity, 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<TCAudienceActivity> audience = Robolectric.buildActivity(TCAudienceActivity.class, next).setup();
        waitForCalls("Live.getPlayUrl", 1);
        assertEquals(View.GONE, audience.get().findViewById(R.id.img_cover).getVisibility());
        // Simulates the player's end-of-play event.
        audience.get().onPlayEvent(com.tencent.rtmp.TXLiveConstants.PLAY_EVT_PLAY_END, null);
        ShadowLooper.idleMainLooper();
        assertEquals("直播已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, audience.get().findViewById(R.id.img_cover).getVisibility());
        // Ending the live must also update the list: the watched room at position 1 now reads as a
        // replay, while position 2 stays live.
        assertEquals("回放", ((TextView) row(activity, 1).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("直播中", ((TextView) row(activity, 2).findViewById(R.id.tv_state)).getText().toString());
        audience.pause().stop().destroy();
    }

    /**
     * The same binding as row, but for the refresh list inside a dialog.
     */
    private static View dialogRow(android.app.Dialog dialog, int position) {
        android.support.v7.widget.RecyclerView rv = ((com.pelbelia.common.custom.CommonRefreshView) dialog.findViewById(R.id.refreshView)).getRecyclerView();
        android.support.v7.widget.RecyclerView.Adapter adapter = rv.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder vh = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(vh, position);
        return vh.itemView;
    }

    @Test
    public void anchorManagesTheLiveGoodsAndTheirPrice() {
        // Goods p1 (type 0, SKU k1) can have its price edited. Goods p2 (type 1) must be refused
        // with a toast.
        server.reply("Live.getLiveGoods", 0, "", "[{\"product_id\":\"p1\",\"product_sku\":\"k1\",\"product_name\":\"茶叶\",\"price\":\"10.00\",\"integral\":\"0\",\"market_selling\":\"12.00\",\"sharemoney\":\"1.00\",\"type\":0},"
                + "{\"product_id\":\"p2\",\"product_name\":\"蜂蜜\",\"price\":\"20.00\",\"integral\":\"0\",\"type\":1}]");
        server.reply("Live.goodsRoofPlacement", 0, "", "[]");
        server.reply("Live.updateLiveGoodsPrice", 0, "", "[]");
        TCCameraAnchorActivity activity = startAnchor(true, "15");
        activity.findViewById(R.id.ll_shop).performClick();
        waitForCalls("Live.getLiveGoods", 1);
        // The goods request carries the scene id "15" as live_id and the anchor's roomId as
        // room_id.
        assertEquals("15", server.last("Live.getLiveGoods").params.get("live_id"));
        assertEquals("88", server.last("Live.getLiveGoods").params.get("room_id"));
        android.app.Dialog goods = ShadowDialog.getLatestDialog();
        dialogRow(goods, 0).findViewById(R.id.img_ding).performClick();
        waitForCalls("Live.goodsRoofPlacement", 1);
        assertEquals("p1", server.last("Live.goodsRoofPlacement").params.get("product_id"));
        // Pinning p1 is followed by a second goods load.
        waitForCalls("Live.getLiveGoods", 2);
        dialogRow(goods, 1).performClick();
        assertEquals("云仓商品不能修改价格！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dialogRow(goods, 0).performClick();
        android.app.Dialog price = ShadowDialog.getLatestDialog();
        price.findViewById(R.id.tv_priceUpdate).performClick();
        // Submitting with nothing changed only toasts.
        assertEquals("商品价格无修改", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) price.findViewById(R.id.et_commission)).setText("2.00");
        price.findViewById(R.id.tv_priceUpdate).performClick();
        waitForCalls("Live.updateLiveGoodsPrice", 1);
        assertEquals("k1", server.last("Live.updateLiveGoodsPrice").params.get("product_sku"));
        assertEquals("10.00", server.last("Live.updateLiveGoodsPrice").params.get("price"));
        // Only the commission changed (1.00 to 2.00). The update sends the SKU, the unchanged
        // price 10.00 and the new commission.
        assertEquals("2.00", server.last("Live.updateLiveGoodsPrice").params.get("commission"));
        assertEquals("商品价格修改成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsDetailsShowTheProductAndItsReviewsByLevel() {
        server.reply("Live.goodsInfo", 0, "", "{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10.00\",\"integral\":0,\"counts\":\"6\",\"sales_volume\":3,"
                + "\"room_autograph\":\"茶园\",\"publish_status\":0,\"product_pic_info\":[],\"sub_graph_pic\":[],"
                + "\"discuss_arr\":{\"discuss_arr\":[{\"discuss_number\":1,\"sum\":4},{\"discuss_number\":2,\"sum\":2},{\"discuss_number\":3,\"sum\":1}],"
                + "\"discuss_user\":{\"user_nicename\":\"阿明\"},\"product_discuss\":{\"discuss_grade\":5,\"discuss_content\":\"好喝\"},\"pic_url_arr\":[]}}");
        // The intent is addressed by action and resolved through the package manager. This checks
        // that the manifest maps that action to the goods page before the activity is built with
        // that class.
        Intent intent = new Intent("com.tingshen.jizan.live.goods.details").putExtra("productId", "p1").putExtra("liveId", "15");
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
        GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        waitForCalls("Live.goodsInfo", 1);
        assertEquals("p1", server.last("Live.goodsInfo").params.get("product_id"));
        assertEquals("茶叶", text(activity, R.id.textv_product_name));
        assertEquals("在售 6", text(activity, R.id.tv_shop_num));
        // publish_status 0 marks the goods as withdrawn on the buy button.
        assertEquals("已下架", text(activity, R.id.tv_buy));
        android.widget.LinearLayout chips = activity.findViewById(R.id.ll_1);
        assertEquals("好评(4)", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("中评(2)", ((TextView) chips.getChildAt(1)).getText().toString());
        assertEquals("差评(1)", ((TextView) chips.getChildAt(2)).getText().toString());
        // The review chips show the counts per level (4, 2, 1), and the total label shows their
        // sum: 4 + 2 + 1 = 7.
        assertEquals("评价(7)", text(activity, R.id.tv_evaluate));
    }

    @Test
    public void groupBuyRowsOnTheGoodsPageCanBeJoined() {
        // is_group 1 with one open group g1, so the page lists one group-buy row.
        server.reply("Live.goodsInfo", 0, "", "{\"product_id\":\"p1\",\"product_name\":\"茶叶\",\"price\":\"10.00\",\"counts\":\"6\",\"publish_status\":1,"
                + "\"is_group\":1,\"new_group_list\":[{\"group_id\":\"g1\",\"user_nicename\":\"阿明\",\"group_sum\":\"2\"}],\"product_pic_info\":[],\"sub_graph_pic\":[],\"discuss_arr\":{\"discuss_arr\":[]}}");
        server.reply("Live.getLiveGoodsInfo", 0, "", "[]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class).putExtra("productId", "p1");
        GoodsInfoActivity activity = Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
        waitForCalls("Live.goodsInfo", 1);
        assertEquals("以下用户正在抢单", text(activity, R.id.tv_grabbing_title));
        android.support.v7.widget.RecyclerView rows = activity.findViewById(R.id.rv_grabbing);
        assertEquals(1, rows.getChildCount());
        // Robolectric's setup gives the activity a real layout pass. The row must be laid out with
        // non-zero height to be tappable.
        assertTrue(rows.getChildAt(0).getHeight() > 0);
        Taps.tap(rows.getChildAt(0));
        assertEquals("g1", shadowOf(activity).getNextStartedActivity().getStringExtra("GrabbingId"));
        // The row's own tv_grabbing button must load the SKUs for p1 rather than open the group.
        Taps.tap(rows.getChildAt(0).findViewById(R.id.tv_grabbing));
        waitForCalls("Live.getLiveGoodsInfo", 1);
        assertEquals("p1", server.last("Live.getLiveGoodsInfo").params.get("product_id"));
    }

    private static android.app.Dialog waitDialog(String content) {
        // Null checks are needed because the latest dialog may be missing, or may be another kind
        // of dialog without a content view, until the wanted one appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && content.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anchorCentreCreatesANoticeAndAsksForTheDepositBeforeUploading() throws Exception {
        // The AnchorBean is parsed by Gson and passed as the "info" extra. The room id and pending
        // settlement are read from it at once, with no server wait.
        com.pelbelia.main.live.util.AnchorBean bean = new com.google.gson.Gson().fromJson(
                "{\"room_autograph\":\"茶园\",\"room_number_id\":\"88\",\"settlement\":\"30.00\",\"order_today\":2}", com.pelbelia.main.live.util.AnchorBean.class);
        // getMyLiveNotice fails with code 1001. The page must then offer to create a notice, and
        // confirming starts LiveShowStartActivity with the room id "88".
        server.reply("Live.getMyLiveNotice", 1001, "no notice", "[]");
        server.reply("Live.liveCenter", 0, "", "{\"type\":1,\"room_autograph\":\"茶园\",\"room_number_id\":\"88\",\"isdeposit\":0,\"deposit\":\"500\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorCenterActivity.class).putExtra("info", bean);
        AnchorCenterActivity activity = Robolectric.buildActivity(AnchorCenterActivity.class, intent).setup().get();
        assertEquals("直播间ID：88", text(activity, R.id.tv_id));
        assertEquals("30.00", text(activity, R.id.tv_wait_money));
        activity.findViewById(R.id.rl_my_notice).performClick();
        android.app.Dialog dialog = waitDialog("您还没有创建直播预告，是否创建？");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveShowStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("RoomId"));
        Thread.sleep(600);
        activity.findViewById(R.id.rl_up_goods).performClick();
        // Cancels the first dialog the upload tap opens. The deposit prompt, built from
        // liveCenter's isdeposit 0 and deposit "500", is then awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        dialog = waitDialog("上传店铺商品，需缴纳 500元 保证金，快去支付吧！");
        dialog.findViewById(R.id.btn_confirm).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelia.main.live.goods.OrderPayActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("PayName", 0));
        // Confirming the deposit opens the pay page with PayName 2 and the deposit as PayMoney.
        assertEquals("500", next.getStringExtra("PayMoney"));
    }

    @Test
    public void userCentreShowsTheWalletSendsARejectedAuthBackAndOpensOrders() throws Exception {
        server.reply("Live.liveUserCenter", 0, "", "{\"balance\":\"88.00\",\"integral\":\"12\",\"address_sum\":\"2\",\"userclass\":2}");
        // With the "GoAuth" extra 1 and this reply, the page must prompt that real-name
        // verification was rejected. Confirming opens AuthActivity.
        server.reply("Live.getLiveMoeny", 0, "", "{\"is_live_money\":1,\"is_real_name\":1,\"type\":2}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveUserCenterActivity.class).putExtra("GoAuth", 1);
        LiveUserCenterActivity activity = Robolectric.buildActivity(LiveUserCenterActivity.class, intent).setup().get();
        waitForCalls("Live.liveUserCenter", 1);
        assertEquals("88.00", text(activity, R.id.tv_balance));
        // userclass 2 selects the member-type label.
        assertEquals("帮主", text(activity, R.id.tv_memberType));
        android.app.Dialog dialog = waitDialog("您的实名认证信息审核失败请重新提交认证！");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("com.pelbelia.main.activity.AuthActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        activity.findViewById(R.id.ll_2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelbelia.main.activity.MyOrderActivity", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("userType", 0));
        // The orders entry passes userclass as userType and orderType 1. The -1 default makes a
        // missing orderType fail.
        assertEquals(1, next.getIntExtra("orderType", -1));
    }

    @Test
    public void switchingToAnchorOpensTheAnchorCentreWithTheRoomsInfo() {
        server.reply("Live.liveUserCenter", 0, "", "{\"balance\":\"88.00\",\"integral\":\"12\",\"address_sum\":\"2\",\"userclass\":2}");
        // Two liveCenter replies used in order. With type 0 the first tap starts nothing; with
        // type 1 the second tap opens the anchor centre.
        server.reply("Live.liveCenter", 0, "", "{\"type\":0}");
        server.reply("Live.liveCenter", 0, "", "{\"type\":1,\"room_autograph\":\"茶园\",\"room_number_id\":\"88\",\"settlement\":\"30.00\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveUserCenterActivity.class).putExtra("type", 1);
        LiveUserCenterActivity activity = Robolectric.buildActivity(LiveUserCenterActivity.class, intent).setup().get();
        assertEquals("切换为主播", text(activity, R.id.tv_button));
        Taps.tap(activity.findViewById(R.id.ll_button));
        waitForCalls("Live.liveCenter", 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        Taps.tap(activity.findViewById(R.id.ll_button));
        waitForCalls("Live.liveCenter", 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnchorCenterActivity.class.getName(), next.getComponent().getClassName());
        // The anchor centre is built from the started intent itself, so its room id and settlement
        // prove the intent carried the room info.
        AnchorCenterActivity centre = Robolectric.buildActivity(AnchorCenterActivity.class, next).setup().get();
        assertEquals("直播间ID：88", text(centre, R.id.tv_id));
        assertEquals("30.00", text(centre, R.id.tv_wait_money));
    }
}
