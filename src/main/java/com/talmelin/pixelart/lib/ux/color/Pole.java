package com.talmelin.pixelart.lib.ux.color;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The cells of a "pix" picture, one pixel per cell; white or transparent pixels are background.
 * preview holds the colouring: painted cells in their paint, the rest white.
 */
public class Pole {
    /** The distinct cell colours in the order first met; the circles number them from 1. */
    public final ArrayList<Integer> colors = new ArrayList<>();
    public Bitmap preview;
    public final int width;
    public final int height;
    private final int[] cells;

    public Pole(Bitmap picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        cells = new int[width * height];
        picture.getPixels(cells, 0, width, 0, 0, width, height);
        for (int i = 0; i < cells.length; i++) {
            int c = cells[i] | 0xFF000000;
            cells[i] = Color.alpha(cells[i]) == 0 || c == Color.WHITE ? 0 : c;
            if (cells[i] != 0 && !colors.contains(c)) colors.add(c);
        }
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.WHITE);
    }

    /** Takes the colouring of a saved preview of this picture. */
    public void restore(Bitmap saved) {
        if (saved.getWidth() == width && saved.getHeight() == height) {
            preview = saved.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /** The right colour of the cell at x, y, or 0 for background and outside the picture. */
    public int colorAt(int x, int y) {
        return x < 0 || y < 0 || x >= width || y >= height ? 0 : cells[y * width + x];
    }

    /** Whether every cell whose colour is c is painted c. */
    public boolean testPixel(int c) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == c && preview.getPixel(i % width, i / width) != c) return false;
        }
        return true;
    }

    /** Paints the cell at x, y with c; white clears it. Returns false for background. */
    public boolean paint(int x, int y, int c) {
        if (colorAt(x, y) == 0) return false;
        preview.setPixel(x, y, c);
        return true;
    }

    /**
     * Paints the cells connected to x, y that share its colour in the picture with that colour, and
     * returns it (0 for background).
     */
    public int fill(int x, int y) {
        int c = colorAt(x, y);
        if (c == 0) return 0;
        boolean[] seen = new boolean[cells.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        seen[y * width + x] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll(), cx = i % width, cy = i / width;
            preview.setPixel(cx, cy, c);
            int[][] next = {{cx - 1, cy}, {cx + 1, cy}, {cx, cy - 1}, {cx, cy + 1}};
            for (int[] n : next) {
                int j = n[1] * width + n[0];
                if (colorAt(n[0], n[1]) == c && !seen[j]) {
                    seen[j] = true;
                    queue.add(j);
                }
            }
        }
        return c;
    }
}
