/*
 * Checks the task center, which builds its header, progress bar and task rows from one
 * userCenterTask reply. Each task's button label depends on its type and completion flag. The
 * second test calls the screen's end method directly, as the red-packet game would with the catch
 * count, and checks the catch request, the reload of the tasks and the money dialog.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.AppTest;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewTaskCenterTest extends AppTest {

    /**
     * Header values: credit, progress "30" against a top value "100", and isvip 1. There are three
     * tasks: type 1 not done, type 2 done with amount 1.5, and type 6 not done.
     */
    private static final String TASKS = "[{\"user_login\":\"Ann\",\"credit_money\":\"12.50\",\"valid_drill\":\"3\",\"percentage_code\":\"30\","
            + "\"percentage_code_branch\":\"100\",\"isvip\":1,\"task_list\":["
            + "{\"name\":\"邀请好友\",\"content\":\"c1\",\"type\":1,\"is_complete\":0},"
            + "{\"name\":\"观看视频\",\"content\":\"c2\",\"type\":2,\"is_complete\":1,\"completion_amount\":\"1.5\"},"
            + "{\"name\":\"游戏\",\"content\":\"c3\",\"type\":6,\"is_complete\":0}]}]";

    @Before
    public void login() {
        CommonAppConfig.getInstance().setLoginInfo("1", "token", true);
    }

    @Test
    public void tasksShowProgressAndOpenTheInvitation() {
        server.reply("User.userCenterTask", 0, "", TASKS);
        Activity activity = Robolectric.buildActivity(NewTaskCenterActivity.class).setup().get();
        waitForCalls("User.userCenterTask", 1);
        View root = activity.getWindow().getDecorView();
        assertEquals("Ann", WalletTest.text(root, R.id.tv_name));
        // The top value "100" from percentage_code_branch is shown with a suffix.
        assertEquals("100红包", WalletTest.text(root, R.id.tv_maxMoney));
        assertEquals("群主", WalletTest.text(root, R.id.tv_memberType));
        // percentage_code "30" becomes the progress value 30.
        assertEquals(30, ((android.widget.ProgressBar) activity.findViewById(R.id.percent_indicator)).getProgress());
        ViewGroup tasks = activity.findViewById(R.id.ll_task);
        assertEquals(3, tasks.getChildCount());
        assertEquals("去邀请", WalletTest.text(tasks.getChildAt(0), R.id.tv_btn));
        // A completed task shows the done label and "已赚1.5元", built from completion_amount. An
        // unfinished type 6 task gets the game label.
        assertEquals("已完成", WalletTest.text(tasks.getChildAt(1), R.id.tv_btn));
        assertEquals("已赚1.5元", WalletTest.text(tasks.getChildAt(1), R.id.tv_b));
        assertEquals("玩游戏", WalletTest.text(tasks.getChildAt(2), R.id.tv_btn));

        // The permissions are granted before the tap. The assertion that follows expects the
        // invite action to start at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        tasks.getChildAt(0).findViewById(R.id.tv_btn).performClick();
        assertEquals("com.tingshen.jizan.activity.inv", shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.ll_card_1).performClick();
        // This card only shows a coming-soon toast and opens nothing.
        assertEquals("即将上线，敬请期待！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_detailed).performClick();
        assertEquals(IncomeDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redPacketRainPostsTheCatchAndShowsTheMoney() {
        server.reply("User.userCenterTask", 0, "", TASKS);
        server.reply("Game.getRedEnvelopedRain", 0, "", "{\"money\":2.5}");
        NewTaskCenterActivity activity = Robolectric.buildActivity(NewTaskCenterActivity.class).setup().get();
        waitForCalls("User.userCenterTask", 1);
        // A catch of 0 gives a toast. The later waitUntil counts the task reloads that follow the
        // catch of 3.
        activity.end(0);
        assertEquals("很遗憾，您没有点中红包！", ShadowToast.getTextOfLatestToast());
        activity.end(3);
        // The tasks are loaded a second time after a successful catch. The wait also needs the
        // money dialog, so both must have happened.
        waitUntil(() -> server.calls().stream().filter(c -> "User.userCenterTask".equals(c.service)).count() == 2
                && ShadowDialog.getLatestDialog() != null);
        com.pelbelia.server.AppServer.Call rain = server.last("Game.getRedEnvelopedRain");
        assertEquals("1", rain.params.get("uid"));
        // The catch count passed to end is sent as "sum", and uid is the logged-in user "1".
        assertEquals("3", rain.params.get("sum"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The money 2.5 from the reply is shown as "2.5元".
        assertEquals("2.5元", WalletTest.text(dialog.getWindow().getDecorView(), R.id.tv_money));
    }
}
