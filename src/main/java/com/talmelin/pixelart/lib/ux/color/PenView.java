/*
 * A colour circle that always reads "Pen"; it starts black, and setColor changes only the circle's
 * colour before redrawing.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The pen button, shown in the pen's colour.
 */
public class PenView extends ColorCircleView {

    public PenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show("Pen", Color.BLACK);
    }

    public void setColor(int color) {
        show("Pen", color);
        invalidate();
    }
}
