/*
 * Checks the viewing-interest questionnaire. It lists the video types from the server, needs at
 * least one and allows at most three choices, and blocks the back key. Submitting finishes the
 * screen and sends the chosen sex and type ids.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class QuestionnaireTest extends AppTest {

    @Test
    public void choosesUpToThreeTypesAndSendsThem() {
        server.reply("Video.getVideoTypeList", 0, "", "[{\"id\":\"1\",\"name\":\"搞笑\"},{\"id\":\"2\",\"name\":\"美食\"},"
                + "{\"id\":\"3\",\"name\":\"旅行\"},{\"id\":\"4\",\"name\":\"游戏\"}]");
        Activity activity = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        waitForCalls("Video.getVideoTypeList", 1);
        ViewGroup types = activity.findViewById(R.id.ll_root);
        assertEquals(4, types.getChildCount());
        assertEquals("美食", WalletTest.text(types.getChildAt(1), R.id.tv_name));

        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("最少选择一个常看的类型", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The back key is consumed (true) and the screen stays open, so the questionnaire cannot
        // be skipped this way.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Tapping all four types selects the first three. The fourth tap is refused with the
        // at-most-three toast.
        for (int i = 0; i < 4; i++) {
            types.getChildAt(i).findViewById(R.id.ll_item).performClick();
        }
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        // Tapping type 1 again deselects it and frees a slot, so tapping type 4 now selects it.
        // This leaves ids 2, 3 and 4.
        types.getChildAt(0).findViewById(R.id.ll_item).performClick();
        types.getChildAt(3).findViewById(R.id.ll_item).performClick();
        activity.findViewById(R.id.ll_nv).performClick();
        server.reply("User.submitQuestion", 0, "", "[]");
        activity.findViewById(R.id.tv_submit).performClick();
        // The screen finishes on submit, before the request is awaited.
        assertTrue(activity.isFinishing());
        waitForCalls("User.submitQuestion", 1);
        // Tapping ll_nv sets sex to "2". The ids are joined with commas in list order.
        assertEquals("2", server.last("User.submitQuestion").params.get("sex"));
        assertEquals("2,3,4", server.last("User.submitQuestion").params.get("ids"));
    }
}
