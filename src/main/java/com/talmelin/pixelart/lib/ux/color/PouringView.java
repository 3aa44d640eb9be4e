package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.util.AttributeSet;

import com.talmelin.pixelart.lib.ux.ColorActivity;

/**
 * The pouring button with the pours left, or no count when pouring is free.
 */
public class PouringView extends ColorCircleView {
    private static final int COLOR = 0xFF1E88E5;

    public PouringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTotal(context.getSharedPreferences("sp key", Context.MODE_PRIVATE)
                .getInt("total pouring", ColorActivity.ADD_POURING));
    }

    /** Sets the count; the caller invalidates. */
    public void setTotal(int total) {
        show(String.valueOf(total), COLOR);
    }

    public void setIsFree(boolean isFree) {
        if (isFree) show("Fill", COLOR);
        invalidate();
    }
}
