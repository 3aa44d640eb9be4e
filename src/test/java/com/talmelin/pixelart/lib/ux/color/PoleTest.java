/*
 * Builds a 3 by 3 Pole straight from a bitmap and checks its cell rules: white and transparent
 * pixels are not cells, fill keeps to connected cells of one colour, testPixel needs every cell of
 * a colour painted right, and restore only takes a preview of matching size.
 */
package com.talmelin.pixelart.lib.ux.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PoleTest {
    /**
     * In pole() the green column splits the red cells into a left group at 0,0 and 0,1 and two
     * separate cells on the right.
     */
    private static final int R = 0xFFFF0000, G = 0xFF00FF00, W = Color.WHITE, T = Color.TRANSPARENT;

    /** Red left and right of a green column, a white and a transparent cell. */
    private static Pole pole() {
        int[][] rows = {{R, G, R}, {R, G, W}, {T, G, R}};
        Bitmap b = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 3; y++) for (int x = 0; x < 3; x++) b.setPixel(x, y, rows[y][x]);
        return new Pole(b);
    }

    @Test
    public void whiteAndTransparentPixelsAreNoCells() {
        Pole p = pole();
        // Only red and green become palette colours; colorAt gives 0 for non-cells, and paint
        // refuses them.
        assertEquals(Arrays.asList(R, G), p.colors);
        assertEquals(0, p.colorAt(2, 1));
        assertEquals(0, p.colorAt(0, 2));
        assertFalse(p.paint(0, 2, R));
        // An unpainted cell shows white in the preview.
        assertEquals(W, p.preview.getPixel(1, 1));
    }

    @Test
    public void fillStaysInItsConnectedRegion() {
        Pole p = pole();
        assertEquals(R, p.fill(0, 0));
        assertEquals(R, p.preview.getPixel(0, 1));
        // The red cell at 2, 0 is cut off by the green column, so fill leaves it white.
        assertEquals(W, p.preview.getPixel(2, 0));
        assertEquals(W, p.preview.getPixel(1, 0));
        // 2, 1 is a white pixel, not a cell, so fill returns 0.
        assertEquals(0, p.fill(2, 1));
    }

    @Test
    public void testPixelNeedsEveryCellOfTheColourRight() {
        Pole p = pole();
        p.fill(1, 0);
        assertTrue(p.testPixel(G));
        p.fill(0, 0);
        assertFalse(p.testPixel(R));
        p.paint(2, 0, G);
        // A wrong colour on a red cell keeps testPixel false until that cell is repainted red.
        p.paint(2, 2, R);
        assertFalse(p.testPixel(R));
        p.paint(2, 0, R);
        assertTrue(p.testPixel(R));
        // Painting a green cell white undoes it, so green is no longer complete.
        p.paint(1, 1, W);
        assertFalse(p.testPixel(G));
    }

    @Test
    public void restoreTakesOnlyAPreviewOfTheSameSize() {
        Pole p = pole();
        Bitmap saved = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        saved.eraseColor(W);
        saved.setPixel(1, 0, G);
        // A 4 by 3 bitmap does not match the 3 by 3 pole and is ignored.
        p.restore(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        assertEquals(W, p.preview.getPixel(1, 0));
        p.restore(saved);
        assertEquals(G, p.preview.getPixel(1, 0));
        p.paint(1, 1, G);
        // Painting after restore leaves the given bitmap unchanged, so the preview is a separate
        // bitmap.
        assertEquals(W, saved.getPixel(1, 1));
    }
}
