/*
 * Tests the lucky-room list screen: listing rooms, joining one, being redirected to a room already
 * in play, and creating a room from a chosen quota. Each test queues replies for the Game
 * services, opens the screen through open(), then clicks rows or buttons and checks the requests
 * sent and the RoomId passed to the next screen. Error code 1020 on join or on quota loading shows
 * a dialog instead of going on.
 */
package com.pelbelia.main.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LuckyRoomListTest extends AppTest {

    /**
     * Two rooms, R1 with type 0 and R2 with type 1; the row for type 1 is the one shown as in
     * progress.
     */
    private static final String ROOMS = "[{\"number_id\":\"R1\",\"number\":\"11\",\"user_nicename\":\"甲\",\"region_name\":\"10元场\",\"type\":0},"
            + "{\"number_id\":\"R2\",\"number\":\"12\",\"user_nicename\":\"乙\",\"region_name\":\"20元场\",\"type\":1}]";

    /**
     * Builds the list screen with the given intent and waits for the first room-list load, so
     * callers always start with rows present.
     */
    private FragmentActivity open(Intent intent) {
        FragmentActivity activity = Robolectric.buildActivity(LuckyTreasureRoomListActivity.class, intent).setup().get();
        waitForCalls("Game.getLuckyRoomList", 1);
        return activity;
    }

    @Test
    public void joiningARoomFromTheListOpensIt() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("Game.getLuckyRoomList", 0, "", ROOMS)
                .reply("Game.joinLuckyRoom", 0, "", "{}");
        Activity activity = open(new Intent());
        RecyclerView rv = ((CommonRefreshView) activity.findViewById(R.id.refreshView)).getRecyclerView();
        // Measuring and laying out the RecyclerView gives it a size, so its rows exist as child
        // views before getChildAt reads them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView state = rv.getChildAt(1).findViewById(R.id.tv_state);
        assertEquals("进行中", state.getText().toString());

        // Clicking a row sends joinLuckyRoom with that row's number_id. On success the room screen
        // opens with the same id as RoomId.
        rv.getChildAt(1).performClick();
        waitForCalls("Game.joinLuckyRoom", 1);
        assertEquals("R2", server.last("Game.joinLuckyRoom").params.get("number_id"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuckyTreasureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R2", next.getStringExtra("RoomId"));
    }

    @Test
    public void joiningWhileInAnotherRunningRoomOffersThatRoom() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("Game.getLuckyRoomList", 0, "", ROOMS)
                .reply("Game.joinLuckyRoom", 1020, "", "{\"number_id\":\"R9\"}");
        // The jumpLucyRoomId extra makes the screen try to join R1 by itself, with no click. The
        // 1020 reply names R9, the room the user is already in, and the dialog's confirm opens R9
        // instead.
        Activity activity = open(new Intent().putExtra("jumpLucyRoomId", "R1"));
        waitForCalls("Game.joinLuckyRoom", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还有加入的房间正在进行游戏，不能加入其他房间！", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("R9", shadowOf(activity).getNextStartedActivity().getStringExtra("RoomId"));
    }

    @Test
    public void creatingARoomPicksAQuota() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        server.reply("Game.getLuckyRoomList", 0, "", ROOMS)
                .reply("Game.getLuckyQuotaList", 0, "", "{\"sum\":2,\"list\":[{\"region_name\":\"10元场\",\"turntable_order_id\":\"T1\"},{\"region_name\":\"20元场\",\"turntable_order_id\":\"T2\"}]}")
                .reply("Game.createLuckyRoom", 0, "", "{\"number_id\":\"R5\"}");
        FragmentActivity activity = open(new Intent());
        pause();
        activity.findViewById(R.id.img_create).performClick();
        waitForCalls("Game.getLuckyQuotaList", 1);
        // The create dialog is found by its fragment tag. Its summary line shows the sum of 2 from
        // the quota reply.
        CreateLuckyRoomDialog dialog = (CreateLuckyRoomDialog) activity.getSupportFragmentManager().findFragmentByTag("CreateLuckyRoomDialog");
        Dialog window = dialog.getDialog();
        assertEquals("您有2次夺宝资格", ((TextView) window.findViewById(R.id.tv_sum)).getText().toString());
        RecyclerView rv = window.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // Clicking the second quota row selects turntable_order_id T2, which createLuckyRoom then
        // sends. The returned room R5 is opened.
        rv.getChildAt(1).performClick();
        pause();
        window.findViewById(R.id.tv_create).performClick();
        waitForCalls("Game.createLuckyRoom", 1);
        assertEquals("T2", server.last("Game.createLuckyRoom").params.get("turntable_order_id"));
        assertEquals("R5", shadowOf(activity).getNextStartedActivity().getStringExtra("RoomId"));
    }

    @Test
    public void roomCreationIsRefusedWhileAGameRuns() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
        // A 1020 reply to the quota request, with is_game 1, stops room creation and shows a
        // message dialog instead of the create dialog.
        server.reply("Game.getLuckyRoomList", 0, "", ROOMS)
                .reply("Game.getLuckyQuotaList", 1020, "", "{\"is_game\":1,\"number_id\":\"R3\"}");
        Activity activity = open(new Intent());
        pause();
        activity.findViewById(R.id.img_create).performClick();
        waitForCalls("Game.getLuckyQuotaList", 1);
        // Idling the main looper runs queued work, so the message dialog is showing before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还有加入的房间正在进行游戏，不能创建房间！", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
