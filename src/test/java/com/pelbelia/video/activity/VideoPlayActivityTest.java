/*
 * Robolectric tests of VideoPlayActivity, opened on a video list that is stored in VideoStorge
 * under KEY, with AppTest's server answering the HTTP calls. open() registers the test object
 * itself on the default EventBus, so the insert, scroll-page and reward events posted during a
 * test collect in mEvents in posting order for the asserts. unregister() destroys the activity,
 * unregisters from the bus and removes the stored entry, so the next test starts with nothing
 * under KEY. One test checks that opening the last video of page 1 loads page 2 into the shared
 * list; two tests drive the quiz dialog, through a correct answer and through a refusal from the
 * server.
 */
package com.pelbelia.video.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.AppTest;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.video.bean.VideoBean;
import com.pelbelia.video.dialog.AnswerDialogFragment;
import com.pelbelia.video.event.CheckVideoRewardEvent;
import com.pelbelia.video.event.VideoInsertListEvent;
import com.pelbelia.video.event.VideoScrollPageEvent;
import com.pelbelia.video.utils.VideoStorge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class VideoPlayActivityTest extends AppTest {

    /**
     * Ties together the "videoKey" intent extra, the stored list and its data helper.
     */
    private static final String KEY = "videoHomeFollow";
    /**
     * JUnit makes a new instance for each test, so this list starts empty and index 0 is the first
     * event of that test.
     */
    private final List<Object> mEvents = new ArrayList<>();
    private ActivityController<VideoPlayActivity> mController;

    /**
     * With no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onEvent(VideoInsertListEvent e) {
        mEvents.add(e);
    }

    @Subscribe
    public void onEvent(VideoScrollPageEvent e) {
        mEvents.add(e);
    }

    @Subscribe
    public void onEvent(CheckVideoRewardEvent e) {
        mEvents.add(e);
    }

    @After
    public void unregister() {
        if (mController != null) {
            mController.pause().stop().destroy();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        EventBus.getDefault().unregister(this);
        VideoStorge.getInstance().remove(KEY);
    }

    /**
     * Builds one video's JSON. problem is spliced in raw, so it must already be valid JSON; null
     * leaves the field out. For example, video("3", null) gives id "3", title "video 3", likes "3"
     * and author "author 3".
     */
    private static String video(String id, String problem) {
        return "{\"id\":\"" + id + "\",\"title\":\"video " + id + "\",\"thumb\":\"\",\"href\":\"\",\"likes\":\"3\""
                + ",\"istimereward\":0,\"userinfo\":{\"id\":\"9\",\"user_nicename\":\"author " + id + "\"}"
                + (problem == null ? "" : ",\"problem\":" + problem) + "}";
    }

    /**
     * Lets 600 ms of real time pass between two taps. An interrupt is rethrown unchecked so
     * callers need no throws clause.
     */
    private static void nextClick() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers before setup() so that events posted while the activity starts are caught. The
     * list and helper are stored before the activity is built, because its intent carries only the
     * key.
     */
    private VideoPlayActivity open(List<VideoBean> list, int position) {
        EventBus.getDefault().register(this);
        VideoStorge.getInstance().put(KEY, list);
        // The first test shows this helper's request reaching the server as
        // Video.getAttentionVideo, with the page number in p.
        VideoStorge.getInstance().putDataHelper(KEY, (p, callback) -> MainHttpUtil.getFollowVideoList(p, callback));
        Intent intent = new Intent();
        intent.putExtra("videoPosition", position);
        intent.putExtra("videoKey", KEY);
        // Page 1 counts as already loaded, so the next request asks for p=2.
        intent.putExtra("videoPage", 1);
        mController = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = mController.get();
        waitUntil(() -> true);
        return activity;
    }

    @Test
    public void lastVideoLoadsTheNextPageIntoTheSharedList() {
        // The reply must be registered before open(), because opening at position 1, the last of
        // two, triggers the load.
        server.reply("Video.getAttentionVideo", 0, "", "[" + video("3", null) + "," + video("4", null) + "]");
        List<VideoBean> list = JSON.parseArray("[" + video("1", null) + "," + video("2", null) + "]", VideoBean.class);
        VideoPlayActivity activity = open(list, 1);
        waitForCalls("Video.getAttentionVideo", 1);
        assertEquals("2", server.last("Video.getAttentionVideo").params.get("p"));
        // The list grows from 2 to 4, so the activity appended into the very list object the test
        // stored.
        assertEquals(4, list.size());
        assertEquals("video 4", list.get(3).getTitle());
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertEquals(4, rv.getAdapter().getItemCount());
        VideoInsertListEvent insert = (VideoInsertListEvent) mEvents.get(0);
        assertEquals(KEY, insert.getKey());
        // The start position 2 is the old size and the count 2 is the new items, so they take
        // positions 2 and 3.
        assertEquals(2, insert.getStartPosition());
        assertEquals(2, insert.getInsertCount());
        assertEquals(2, ((VideoScrollPageEvent) mEvents.get(1)).getPage());
    }

    @Test
    public void answerAQuizForAReward() {
        // Problem 7 for video 1. Its answer field is a JSON array stored as a string inside the
        // JSON, hence the double escaping. It has two options: index 1 "A." "1" and index 2 "B."
        // "2".
        String problem = "{\"id\":\"7\",\"video_id\":\"1\",\"problem\":\"1+1=?\",\"answer\":\"[{\\\"index\\\":\\\"1\\\",\\\"number\\\":\\\"A.\\\",\\\"answer\\\":\\\"1\\\"},{\\\"index\\\":\\\"2\\\",\\\"number\\\":\\\"B.\\\",\\\"answer\\\":\\\"2\\\"}]\"}";
        List<VideoBean> list = JSON.parseArray("[" + video("1", problem) + "]", VideoBean.class);
        VideoPlayActivity activity = open(list, 0);
        TextView answer = activity.findViewById(R.id.btn_answer);
        assertTrue(answer.isShown());
        answer.performClick();
        waitUntil(() -> true);
        AnswerDialogFragment dialog = (AnswerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AnswerDialogFragment");
        nextClick();
        TextView question = dialog.getDialog().findViewById(R.id.tv_question);
        assertEquals("1+1=?", question.getText().toString());
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Tapping confirm with no option checked gives only this toast.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());

        RecyclerView options = dialog.getDialog().findViewById(R.id.recyclerView);
        // Row 1 is the second option, and its text is number plus answer: "B." + "2" = "B.2".
        CheckBox second = (CheckBox) options.getChildAt(1).findViewById(R.id.ct_answer);
        assertEquals("B.2", second.getText().toString());
        second.performClick();
        server.reply("Video.addVideoProblemReward", 0, "", "[{\"money\":1.5}]");
        nextClick();
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitForCalls("Video.addVideoProblemReward", 1);
        // The option's index field "2" is sent, not its row position 1.
        assertEquals("2", server.last("Video.addVideoProblemReward").params.get("index"));
        assertEquals("7", server.last("Video.addVideoProblemReward").params.get("problemid"));
        assertEquals("1", server.last("Video.addVideoProblemReward").params.get("videoid"));
        // The latest dialog is the reward dialog, not the answer dialog, and shows the money 1.5
        // with the suffix 元.
        TextView money = ShadowDialog.getLatestDialog().findViewById(R.id.tv_money);
        assertEquals("1.5元", money.getText().toString());
        assertTrue(((CheckVideoRewardEvent) mEvents.get(0)).isAnswerSuc());
        assertFalse(activity.findViewById(R.id.btn_answer).isShown());
    }

    @Test
    public void aQuizAnsweredTooSoonSaysWhy() {
        String problem = "{\"id\":\"7\",\"video_id\":\"1\",\"problem\":\"q\",\"answer\":\"[{\\\"index\\\":\\\"1\\\",\\\"number\\\":\\\"A.\\\",\\\"answer\\\":\\\"x\\\"}]\"}";
        VideoPlayActivity activity = open(JSON.parseArray("[" + video("1", problem) + "]", VideoBean.class), 0);
        activity.findViewById(R.id.btn_answer).performClick();
        waitUntil(() -> true);
        AnswerDialogFragment dialog = (AnswerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AnswerDialogFragment");
        RecyclerView options = dialog.getDialog().findViewById(R.id.recyclerView);
        options.getChildAt(0).findViewById(R.id.ct_answer).performClick();
        // Error code 1004; the toast checked below is the server's message followed by "  请稍后作答".
        server.reply("Video.addVideoProblemReward", 1004, "答题太快", "[]");
        nextClick();
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        waitForCalls("Video.addVideoProblemReward", 1);
        assertEquals("答题太快  请稍后作答", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckVideoRewardEvent) mEvents.get(0)).isAnswerSuc());
        // After a refusal the answer button is still shown, unlike after a correct answer.
        assertTrue(activity.findViewById(R.id.btn_answer).isShown());
    }
}
