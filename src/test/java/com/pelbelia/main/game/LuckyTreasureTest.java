/*
 * Drives the lucky-treasure room screen through its states using scripted room data, EventBus
 * events and push messages. Each test opens room R7 through open(), which keeps the controller so
 * closeRoom can destroy the screen after the test. Room replies come from room(), where the owner
 * uid, the start flag and the remaining time decide which label tv_time shows and which buttons
 * appear. Later reloads each take the next queued reply. The last test covers the separate web
 * record list.
 */
package com.pelbelia.main.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.event.LuckeyRoomEvent;
import com.pelbelia.jpush.utils.ImPushUtil;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LuckyTreasureTest extends AppTest {

    /**
     * Three seated users, all with state 0, and a two-entry money list, shared by every room
     * reply. Because uid 1 is the logged-in user, that user is always seated.
     */
    private static final String USERS = "\"list\":[{\"uid\":\"1\",\"state\":0},{\"uid\":\"2\",\"state\":0},{\"uid\":\"3\",\"state\":0}],"
            + "\"money_list\":[{\"user_nicename\":\"甲\",\"money\":\"1\"},{\"user_nicename\":\"乙\",\"money\":\"2\"}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    /**
     * Builds a room reply in which endtime minus time equals left. For example, left 30 gives
     * endtime 130, and left 0 gives endtime 100, a round already at its end.
     */
    private static String room(String owner, int isStart, long left, int state) {
        return "{\"uid\":\"" + owner + "\",\"type\":0,\"is_start\":" + isStart + ",\"time\":100,\"endtime\":" + (100 + left)
                + ",\"state\":" + state + "," + USERS + "}";
    }

    /**
     * Controller of the room screen under test, kept so closeRoom can take it through the end of
     * its lifecycle.
     */
    private ActivityController<LuckyTreasureActivity> room;

    @After
    public void closeRoom() {
        // a room left open would take the next test's room messages and replies
        if (room != null) {
            room.pause().stop().destroy();
        }
    }

    private FragmentActivity open() {
        Intent intent = new Intent().putExtra("RoomId", "R7");
        room = Robolectric.buildActivity(LuckyTreasureActivity.class, intent).setup();
        FragmentActivity activity = room.get();
        // Every open waits for the first room-data load and checks that the RoomId extra was sent
        // as number_id.
        waitForCalls("Game.getLuckyRoomData", 1);
        assertEquals("R7", server.last("Game.getLuckyRoomData").params.get("number_id"));
        return activity;
    }

    private static String time(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void ownerStartsARoomOfThree() {
        // The owner is uid 1, the logged-in user, the room has not started and three users are
        // seated. The owner therefore sees the start prompt and the invite row.
        server.reply("Game.getLuckyRoomData", 0, "", room("1", 0, 30, 0))
                .reply("Game.getLuckyRoomStart", 0, "", "[]");
        Activity activity = open();
        assertEquals("点击开始", time(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_inv).getVisibility());

        pause();
        // rl_btn sends getLuckyRoomStart with type 1, which starts the room (leaving sends type
        // 0). Afterwards the label reads as about to start and the button row turns INVISIBLE.
        activity.findViewById(R.id.rl_btn).performClick();
        waitForCalls("Game.getLuckyRoomStart", 1);
        assertEquals("1", server.last("Game.getLuckyRoomStart").params.get("type"));
        assertEquals("R7", server.last("Game.getLuckyRoomStart").params.get("number_id"));
        assertEquals("即将开始", time(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void roundEndsOnTheDrawnSeatAndAnEliminatedPlayerRevives() {
        // The first room reply has no time left, so the screen asks for the draw result at once.
        // The second reply is the reload after the result, with 30 seconds left.
        server.reply("Game.getLuckyRoomData", 0, "", room("2", 1, 0, 0))
                .reply("Game.getLuckyRoomData", 0, "", room("2", 1, 30, 0))
                .reply("Game.getLuckyRoomOpenData", 0, "", "{\"uid\":\"1\",\"state\":1,\"money\":\"3.5\",\"type\":0,\"is_revive\":0}")
                .reply("Game.getLuckyRoomResurrection", 0, "", "[]");
        FragmentActivity activity = open();
        // The open-data reply names uid 1 with state 1, so the logged-in user is the one
        // eliminated and sees the result dialog.
        waitForCalls("Game.getLuckyRoomOpenData", 1);
        assertEquals("R7", server.last("Game.getLuckyRoomOpenData").params.get("number_id"));
        // Moving the main-looper clock ahead ten seconds runs the timed steps after the draw,
        // which lead to the second room-data load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitForCalls("Game.getLuckyRoomData", 2);

        LuckyRoomResultDialog dialog = (LuckyRoomResultDialog) activity.getSupportFragmentManager().findFragmentByTag("LuckyRoomResultDialog");
        Dialog window = dialog.getDialog();
        assertEquals("很遗憾，您被淘汰了！", ((TextView) window.findViewById(R.id.tv_title)).getText().toString());
        // The money value "3.5" is shown with two decimals, as ¥3.50.
        assertEquals("获得 ¥3.50", ((TextView) window.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(time(activity).startsWith("观看中"));

        pause();
        // Reviving calls the resurrection service, and once its reply is handled the result dialog
        // is no longer showing.
        window.findViewById(R.id.tv_revive).performClick();
        waitForCalls("Game.getLuckyRoomResurrection", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
    }

    @Test
    public void roomEventsReloadOrCloseTheRoom() {
        server.reply("Game.getLuckyRoomData", 0, "", room("2", 0, 30, 0));
        Activity activity = open();
        assertEquals("等待开始", time(activity));

        // Events posted on the default EventBus reach the open room. Type 1026 gives a toast and a
        // reload, and type 1027 shows a dialog whose confirm finishes the screen.
        EventBus.getDefault().post(new LuckeyRoomEvent("{\"type\":1026}"));
        assertEquals("有用户退出了房间！", ShadowToast.getTextOfLatestToast());
        waitForCalls("Game.getLuckyRoomData", 2);

        EventBus.getDefault().post(new LuckeyRoomEvent("{\"type\":1027}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("房主解散了夺宝房间！请前往其他房间夺宝", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushedRoomMessagesReachTheOwnersScreen() {
        // The alias matches the uid that the push messages below are sent to.
        ImPushUtil.getInstance().setAlias("1");
        // The first reply drops uid 3, so the owner waits for players. The second has all three
        // seated, and the third has the room started.
        server.reply("Game.getLuckyRoomData", 0, "", room("1", 0, 30, 0).replace(",{\"uid\":\"3\",\"state\":0}", ""))
                .reply("Game.getLuckyRoomData", 0, "", room("1", 0, 30, 0))
                .reply("Game.getLuckyRoomData", 0, "", room("1", 1, 30, 0));
        Activity activity = open();
        assertEquals("等待加入", time(activity));

        // Push type 1024 makes the screen reload, and the full room now shows the start prompt.
        JPushInterface.pushMessage("1", "{\"type\":1024,\"uid\":\"3\"}");
        waitForCalls("Game.getLuckyRoomData", 2);
        assertEquals("点击开始", time(activity));

        JPushInterface.pushMessage("1", "{\"type\":1025}");
        waitForCalls("Game.getLuckyRoomData", 3);
        assertTrue(time(activity).startsWith("淘汰开始"));

        // Push type 1030 must not cause a load: the room-data count stays at three and the label
        // is unchanged.
        JPushInterface.pushMessage("1", "{\"type\":1030}");
        pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.calls().stream().filter(c -> c.service.equals("Game.getLuckyRoomData")).count());
        assertTrue(time(activity).startsWith("淘汰开始"));
    }

    @Test
    public void memberLeavesTheRoom() {
        server.reply("Game.getLuckyRoomData", 0, "", room("2", 0, 30, 0))
                .reply("Game.getLuckyRoomStart", 0, "", "[]");
        Activity activity = open();
        pause();
        // ll_out opens a confirm dialog. In this dialog, btn_cancel is the button that goes on to
        // leave, sending type 0 and finishing the screen.
        activity.findViewById(R.id.ll_out).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出该夺宝房间？（不扣除夺宝资格）", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        waitForCalls("Game.getLuckyRoomStart", 1);
        assertEquals("0", server.last("Game.getLuckyRoomStart").params.get("type"));
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webRecordsListRoomsWithTheirResults() {
        // Two web records. Room 102 lists two results, and the first, uid 2 with money 3, is the
        // one read below.
        server.reply("Game.getWebLuckyRoomRecord", 0, "", "[{\"number\":\"101\",\"list\":[{\"uid\":\"1\",\"user_nicename\":\"我\",\"money\":\"5\"}]},"
                + "{\"number\":\"102\",\"list\":[{\"uid\":\"2\",\"user_nicename\":\"他\",\"money\":\"3\"},{\"uid\":\"1\",\"user_nicename\":\"我\",\"money\":\"0\"}]}]");
        // An "isWeb" value of "1" makes the record screen call the web record service.
        Intent intent = new Intent().putExtra("isWeb", "1");
        Activity activity = Robolectric.buildActivity(MyLuckyRoomRecordActivity.class, intent).setup().get();
        waitForCalls("Game.getWebLuckyRoomRecord", 1);
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        assertEquals(2, rv.getAdapter().getItemCount());
        // A holder is created and bound by hand at position 1, so the row can be read without
        // laying out the list.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, 1);
        View row = holder.itemView;
        assertEquals("102房间", ((TextView) row.findViewById(R.id.tv_room)).getText().toString());
        // Clicking the row makes ll_record visible. Its first child shows the first result of room
        // 102.
        row.performClick();
        android.widget.LinearLayout records = row.findViewById(R.id.ll_record);
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals("获得现金3元", ((TextView) records.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }
}
