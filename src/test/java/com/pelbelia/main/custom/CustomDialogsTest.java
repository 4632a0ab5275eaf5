/*
 * Robolectric tests for the dialogs in the custom package, each shown over a bare
 * FragmentActivity: the rename dialog, the game picker that posts an EventBus event, the ID card
 * input dialog and the red-packet rain. Several tests recreate the activity and find the dialog
 * fragment again by its manager tag, to check that what it was built with survives the recreation.
 */
package com.pelbelia.main.custom;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.GameActEvent;
import com.pelbelia.main.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomDialogsTest extends AppTest {

    /**
     * Filled by onGameActEvent, but only while this test object is registered on the default
     * EventBus.
     */
    private final List<Object> mEvents = new ArrayList<>();

    /**
     * Unregistering in a finally block keeps later tests from receiving events.
     */
    @Subscribe
    public void onGameActEvent(GameActEvent e) {
        mEvents.add(e);
    }

    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * An empty name shows a toast and no callback. The typed " 新店 " is trimmed and the 2 given to
     * the constructor is appended, giving "新店2".
     */
    @Test
    public void renameNeedsANameThenHandsItOn() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        EditTextDialog dialog = new EditTextDialog(2);
        List<String> names = new ArrayList<>();
        dialog.setOnSubmitClick((name, from) -> names.add(name + from));
        dialog.show(activity.getSupportFragmentManager(), "EditTextDialog");
        // DialogFragment.show commits a fragment transaction, so the main looper is idled before
        // getDialog can return the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        window.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入要修改的名称", ShadowToast.getTextOfLatestToast());
        assertTrue(names.isEmpty());

        ((EditText) window.findViewById(R.id.et_input)).setText(" 新店 ");
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // turned while the dialog shows; the name still goes out with its type
        dialog = (EditTextDialog) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("EditTextDialog");
        // The recreated dialog is a different object, so the listener is set on it again. The
        // typed text survives the recreation.
        dialog.setOnSubmitClick((name, from) -> names.add(name + from));
        window = dialog.getDialog();
        window.findViewById(R.id.tv_submit).performClick();
        assertEquals("新店2", names.get(0));
    }

    /**
     * Pressing start with no game chosen gives a toast and posts no event. Choosing imgv_zjd and
     * then start posts type 3 with a game URL under SHOP_HOST ending in a uid, and closes the
     * dialog.
     */
    @Test
    public void gamePickerPostsTheChosenGame() {
        EventBus.getDefault().register(this);
        try {
            Dialog dialog = new GameDialog.Builder(host()).create();
            dialog.show();
            dialog.findViewById(R.id.imgv_start).performClick();
            assertEquals("请选择游戏", ShadowToast.getTextOfLatestToast());
            assertTrue(mEvents.isEmpty());

            dialog.findViewById(R.id.imgv_zjd).performClick();
            dialog.findViewById(R.id.imgv_start).performClick();
            GameActEvent event = (GameActEvent) mEvents.get(0);
            assertEquals(3, event.getType());
            assertTrue(event.getGameUrl().startsWith(CommonAppConfig.SHOP_HOST + "/mobile/game_directory.php?act=zidlist&islogin=1&uid="));
            assertFalse(dialog.isShowing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void idCardNeedsEighteenCharacters() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // The constructor's value is what the field shows after recreation, not the number saved
        // before it.
        IdCardInputDialog dialog = new IdCardInputDialog("1234");
        List<String> saved = new ArrayList<>();
        dialog.setOnSaveCallback((d, idCard) -> saved.add(idCard));
        dialog.show(activity.getSupportFragmentManager(), "IdCardInputDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = dialog.getDialog();
        // An empty field is refused with the "enter an 18-digit ID number" toast. An 18-character
        // value ending in X is accepted and passed to the save callback.
        window.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入18位身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) window.findViewById(R.id.et_idCard)).setText("11010519491231002X");
        window.findViewById(R.id.tv_save).performClick();
        assertEquals("11010519491231002X", saved.get(0));
        // turned while the dialog shows; it opens again on the number it was given
        dialog = (IdCardInputDialog) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("IdCardInputDialog");
        assertEquals("1234", ((EditText) dialog.getDialog().findViewById(R.id.et_idCard)).getText().toString());
    }

    @Test
    public void rainEndsAfterTheLastPacketHasFallen() {
        RedPacketRainView.Builder builder = new RedPacketRainView.Builder(host());
        List<Integer> ends = new ArrayList<>();
        // A one-slot array lets the listener read the dialog that is created after the listener is
        // set.
        Dialog[] dialog = new Dialog[1];
        builder.setAnimEndListener(amount -> ends.add(((ViewGroup) dialog[0].findViewById(R.id.rl_container)).getChildCount()));
        dialog[0] = builder.create();
        dialog[0].show();
        dialog[0].findViewById(R.id.tv_open).performClick();
        // After tv_open, the main looper is advanced by 15 seconds of virtual time so that the
        // whole rain can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, ends.size());
        // The end listener fires exactly once. At that moment the container has no children left,
        // and the dialog is closed afterwards.
        assertEquals("no packet is still falling when the rain ends", 0, (int) ends.get(0));
        assertFalse(dialog[0].isShowing());
    }
}
