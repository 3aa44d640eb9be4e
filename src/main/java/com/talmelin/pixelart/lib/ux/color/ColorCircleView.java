package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle in its colour with its number in a readable colour; a ring marks it active and a check
 * replaces the number once it is fixed.
 */
public class ColorCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;
    private String label = "";
    private boolean active;
    private boolean fix;

    public ColorCircleView(Context context) {
        this(context, null);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVal(int number, int color) {
        show(String.valueOf(number), color);
        invalidate();
    }

    /** Sets what onDraw shows, and reads out; the caller invalidates. */
    protected void show(String label, int color) {
        this.label = label;
        this.color = color;
        setContentDescription(label);
    }

    public int getColor() {
        return color;
    }

    public void setActive(boolean active) {
        this.active = active;
        invalidate();
    }

    public void setFix(boolean fix) {
        this.fix = fix;
        invalidate();
    }

    public boolean isFix() {
        return fix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        if (active) {
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.85f, paint);
        }
        paint.setColor(color);
        canvas.drawCircle(cx, cy, r * 0.75f, paint);
        // Black on light colours, white on dark ones.
        boolean light = Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
        paint.setColor(light ? Color.BLACK : Color.WHITE);
        paint.setTextSize(r * 0.6f);
        canvas.drawText(fix ? "\u2713" : label, cx, cy + r * 0.2f, paint);
    }
}
