/*
 * Builds a vertical strip of two labelled sliders, seeded from the BeautyParams defaults, and
 * passes each slider move to whichever BeautyKit was set as proxy. The panel itself is the one
 * change listener for both sliders and tells them apart by reference, sending the beauty slider to
 * setBeautyLevel and the white slider to setWhitenessLevel.
 */
package com.tencent.liteav.demo.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 美颜面板：磨皮、美白两档调节 (0-9)
 */
public class BeautyPanel extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface BeautyKit {
        void setBeautyLevel(float level);

        void setWhitenessLevel(float level);
    }

    /**
     * Until setProxy is called, slider moves are dropped, not queued.
     */
    private BeautyKit mProxy;
    private SeekBar mBeautyBar;
    private SeekBar mWhiteBar;

    public BeautyPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        BeautyParams params = new BeautyParams();
        mBeautyBar = addBar(context, "磨皮", (int) params.mBeautyLevel);
        mWhiteBar = addBar(context, "美白", (int) params.mWhiteLevel);
    }

    /**
     * Adds the label and then the slider, so each bar sits under its name. The listener is
     * attached after setProgress, so the starting value is never sent to the proxy.
     */
    private SeekBar addBar(Context context, String name, int progress) {
        TextView label = new TextView(context);
        label.setText(name);
        addView(label);
        SeekBar bar = new SeekBar(context);
        bar.setMax(9);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(this);
        addView(bar);
        return bar;
    }

    public void setProxy(BeautyKit proxy) {
        mProxy = proxy;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mProxy == null) {
            return;
        }
        if (seekBar == mBeautyBar) {
            mProxy.setBeautyLevel(progress);
        } else if (seekBar == mWhiteBar) {
            mProxy.setWhitenessLevel(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
