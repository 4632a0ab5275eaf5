/*
 * Adds no behavior and passes both constructors through to RecyclerViewBase; the two-argument one
 * is the constructor layout inflation calls.
 */
package com.pelbelia.main.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbelia.common.custom.RecyclerViewBase;

/**
 * 同 RecyclerViewBase
 */
public class RecyclerView extends RecyclerViewBase {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
