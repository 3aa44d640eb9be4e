/*
 * Called by ColorSurfaceView after each pinch step changes the zoom.
 */
package com.talmelin.pixelart.lib.ux.color;

public interface MyScaleListener {
    void onScale();
}
