/*
 * Renders one slot of a game panel: an avatar, a departure marker, a self label and a dimming
 * overlay. Construction inflates the layout, looks up the child views and preloads a button sound
 * into a SoundPool. setFocus shows or hides the overlay and plays that sound on gaining focus.
 * Detaching from the window releases the pool.
 */
package com.pelbelia.main.game.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;

public class PanelItemView extends FrameLayout implements ItemView {

    private Context mContext;
    private View overlay;//遮罩
    private View v_out;//离开
    private RoundedImageView img_head;//头像
    private TextView tv_me;

    private SoundPool soundPool;
    private int music;

    public PanelItemView(@NonNull Context context) {
        this(context, null);
    }

    public PanelItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_game_panel_item, this);
        mContext = context;

        overlay = findViewById(R.id.overlay);
        v_out = findViewById(R.id.v_out);
        img_head = (RoundedImageView) findViewById(R.id.img_head);//头像
        tv_me = findViewById(R.id.tv_me);

        // At most two streams play at once, on the system audio stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Loading runs asynchronously, so a play request made before loading finishes may stay
        // silent; the returned sample id is kept for setFocus.
        music = soundPool.load(mContext, R.raw.music_btn, 1);
    }

    /**
     * 设置聚焦
     */
    @Override
    public void setFocus(boolean bool) {
        if (overlay != null) {
            // Focused hides the overlay but keeps its layout space with INVISIBLE; unfocused shows
            // it to dim the slot.
            overlay.setVisibility(bool ? View.INVISIBLE : View.VISIBLE);
            // Sound plays only when focus is gained: full volume on both channels, priority 0, no
            // loop, normal rate.
            if(bool)soundPool.play(music, 1, 1, 0, 0, 1);
        }
    }

    public void setHead(String avatar,int bool){
        // An empty or one-character string counts as no avatar and falls back to the default
        // image.
        if (avatar != null && avatar.length()>1) {
            ImgLoader.displayAvatar(mContext, avatar ,img_head);
        }else {
            img_head.setImageResource(R.mipmap.ic_head_default);
        }
        // A value of 1 shows the departure marker; any other value removes it from layout.
        if(bool==1){
            v_out.setVisibility(View.VISIBLE);
        }else {
            v_out.setVisibility(View.GONE);
        }
    }
    /**
     * Same marker rule as setHead, leaving the avatar untouched.
     */
    public void setState(int bool){
        if(bool==1){
            v_out.setVisibility(View.VISIBLE);
        }else {
            v_out.setVisibility(View.GONE);
        }
    }
    public void showMe(boolean bool){
        if(bool){
            tv_me.setVisibility(View.VISIBLE);
        }else {
            tv_me.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        // The pool is released before the superclass call, freeing its loaded sample when the view
        // leaves the window.
        if(soundPool!=null){
            soundPool.release();
        }
        super.onDetachedFromWindow();
    }
}
