/*
 * Renders a Pole onto a SurfaceView canvas, centred and fitted, then multiplied by a pinch zoom
 * from 1 to 4 and shifted by a pan offset. Touch points go through the same cellSize and origin
 * math to find a cell. That cell is painted with the current colour or, when pouring, flood-filled
 * if the ITouchPoint listener allows it. Every change redraws at once through drawPole, which does
 * nothing while paused, without a Pole, or without a surface.
 */
package com.talmelin.pixelart.lib.ux.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

/**
 * Draws the cells of a Pole, unpainted ones with their number, and paints them by touch: a tap
 * paints a cell (or, pouring, fills its region), pen mode paints along a drag, otherwise a drag
 * moves a zoomed picture and a pinch zooms.
 */
public class ColorSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final float MAX_SCALE = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private Pole pole;
    private int color = Color.WHITE;
    private boolean pen;
    private boolean pouring;
    /**
     * onPause clears this so drawPole stops locking the canvas; onResume sets it and redraws.
     */
    private boolean running = true;
    /**
     * scale multiplies the fit-to-view cell size; dx and dy are the pan in pixels, added to the
     * centred origin.
     */
    private float scale = 1f, dx, dy;
    /**
     * down is where the gesture began, used for the slop test; last is the previous point, used
     * for panning and pen strokes.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Set once a gesture leaves the slop or turns multi-touch; while set, the lift does not paint.
     */
    private boolean moved;
    private MyScaleListener scaleListener;
    private ITouchPoint iTouchPoint;

    public ColorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: at 3.5 with a factor of 1.5, the product 5.25 becomes 4.
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Back at full view the pan is dropped, so the picture recentres.
                if (scale == 1f) dx = dy = 0;
                if (scaleListener != null) scaleListener.onScale();
                drawPole();
                return true;
            }
        });
    }

    public void setPole(Pole pole) {
        this.pole = pole;
        drawPole();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setPen(boolean pen) {
        this.pen = pen;
    }

    public void setPouring(boolean pouring) {
        this.pouring = pouring;
    }

    public boolean isScaled() {
        return scale > 1f;
    }

    public void scaleToMax() {
        scale = MAX_SCALE;
        drawPole();
    }

    public void scaleToMin() {
        scale = 1f;
        dx = dy = 0;
        drawPole();
    }

    public void setScaleListener(MyScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setiTouchPoint(ITouchPoint iTouchPoint) {
        this.iTouchPoint = iTouchPoint;
    }

    public void onResume() {
        running = true;
        drawPole();
    }

    public void onPause() {
        running = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        if (pole == null) return true;
        // Pinch events are left to the detector; marking moved keeps the last finger's lift from
        // counting as a tap.
        if (e.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            moved = true;
            return true;
        }
        float x = e.getX(), y = e.getY();
        // Pouring takes precedence over the pen: with both on, only taps act, and they fill.
        boolean penPaints = pen && !pouring;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                if (penPaints) touchCell(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (penPaints) {
                    // Every cell between the last point and this one, in steps of half a cell.
                    int steps = (int) (Math.hypot(x - lastX, y - lastY) / (cellSize() / 2)) + 1;
                    // Example: with 20-pixel cells, a 25-pixel move gives 25 / 10 + 1 = 3 steps,
                    // touching the points one, two and three thirds along.
                    for (int i = 1; i <= steps; i++) {
                        touchCell(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
                    }
                } else if (moved && isScaled()) {
                    dx += x - lastX;
                    dy += y - lastY;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // A tap paints on lift; with the pen (not pouring), the stroke already painted on
                // down and move.
                if (!moved && !penPaints) touchCell(x, y);
                break;
        }
        drawPole();
        return true;
    }

    private void touchCell(float x, float y) {
        float cell = cellSize();
        // floor keeps touches left of or above the picture negative, and colorAt treats those as
        // background.
        int cx = (int) Math.floor((x - originX(cell)) / cell);
        int cy = (int) Math.floor((y - originY(cell)) / cell);
        if (pole.colorAt(cx, cy) == 0) return;
        if (pouring) {
            // The listener decides whether a pour may happen; with no listener, pouring never
            // fills.
            if (iTouchPoint != null && iTouchPoint.touchPour()) {
                iTouchPoint.touchPoint(pole.fill(cx, cy));
            }
        } else {
            pole.paint(cx, cy, color);
            if (iTouchPoint != null) iTouchPoint.touchPoint(color);
        }
    }

    private float cellSize() {
        // Example: a 400x600 view of a 20x30 Pole gives min(20, 20) = 20 pixels per cell at scale
        // 1.
        return Math.min((float) getWidth() / pole.width, (float) getHeight() / pole.height) * scale;
    }

    private float originX(float cell) {
        // Centres the grid, then adds the pan; in that example (400 - 20 * 20) / 2 = 0, so the
        // origin is just dx.
        return (getWidth() - pole.width * cell) / 2 + dx;
    }

    private float originY(float cell) {
        return (getHeight() - pole.height * cell) / 2 + dy;
    }

    private void drawPole() {
        if (!running || pole == null) return;
        // The holder gives no canvas while there is no surface.
        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        canvas.drawColor(Color.LTGRAY);
        float cell = cellSize(), ox = originX(cell), oy = originY(cell);
        paint.setTextSize(cell / 2);
        for (int y = 0; y < pole.height; y++) {
            for (int x = 0; x < pole.width; x++) {
                int right = pole.colorAt(x, y);
                // Background cells are skipped and keep the light grey fill.
                if (right == 0) continue;
                int painted = pole.preview.getPixel(x, y);
                float left = ox + x * cell, top = oy + y * cell;
                paint.setColor(painted);
                canvas.drawRect(left, top, left + cell, top + cell, paint);
                // The cell's 1-based index in pole.colors is drawn until the cell holds exactly
                // its right colour.
                if (painted != right) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf(pole.colors.indexOf(right) + 1),
                            left + cell / 2, top + cell * 0.7f, paint);
                }
            }
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawPole();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawPole();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public interface ITouchPoint {
        void touchPoint(int c);

        boolean touchPour();
    }
}
