/*
 * Checks the photo-frame screen: saving without a chosen photo is refused with a toast, and each
 * frame button swaps the frame image to its own resource.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.pelbelia.AppTest;
import com.pelbelia.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PhotoFrameTest extends AppTest {

    /**
     * Reads which drawable resource the frame ImageView was created from, through Robolectric's
     * drawable shadow.
     */
    private static int frame(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.img_frame)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savingNeedsAPhotoAndEachFrameShowsItsOwnArt() {
        Activity activity = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        // Frame 1 is the default before any button is tapped. Tapping rl_2 and then rl_1 switches
        // the image back and forth.
        assertEquals(R.mipmap.frame_head_1, frame(activity));
        activity.findViewById(R.id.rl_2).performClick();
        assertEquals(R.mipmap.frame_head_2, frame(activity));
        activity.findViewById(R.id.rl_1).performClick();
        assertEquals(R.mipmap.frame_head_1, frame(activity));
    }
}
