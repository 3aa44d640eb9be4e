/*
 * Drives the colouring screen under Robolectric, from the category list down to one picture, and
 * checks painting, pouring, zoom, saving and sharing against the saved preview bitmap. openHeart
 * walks the category list, the picture grid and the colour screen in that order, and keeps the
 * grid's controller in a field. Cells are hit with synthetic touches placed by cell(). Results are
 * read back through saved(), which pauses the screen so it writes its preview, then resumes it so
 * later taps still land. The pouring count sits in shared preferences under keys the tests read
 * and write directly.
 */
package com.talmelin.htd.drawmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.talmelin.pixelart.lib.ux.CategoryActivity;
import com.talmelin.pixelart.lib.ux.ColorActivity;
import com.talmelin.pixelart.lib.ux.ImageArrayActivity;
import com.talmelin.pixelart.lib.ux.PayActivity;
import com.talmelin.pixelart.lib.ux.ShareActivity;
import com.talmelin.pixelart.lib.ux.color.ColorCircleView;
import com.talmelin.pixelart.lib.ux.color.ColorSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Colours the heart of the app's data: 7 by 6 cells, red (1) and one pink cell (2) at 1,1.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorTest extends AppTest {
    /**
     * Expected colours of the heart's two circles; the saved preview holds one pixel per cell, so
     * getPixel(x, y) on it compares directly with these.
     */
    private static final int RED = 0xFFE53935, PINK = 0xFFF48FB1;

    /**
     * Set by openHeart so progressIsSavedAndRestored can pause and resume the grid after the
     * colour screen is destroyed.
     */
    private ActivityController<ImageArrayActivity> pictures;

    private ActivityController<ColorActivity> openHeart() throws Exception {
        CategoryActivity category = start();
        // Drops activities started earlier, so the activity launched by the next click is the one
        // that gets opened.
        shadowOf(category).clearNextStartedActivities();
        // Tile 1 of the category list leads to the grid whose first tile is the heart.
        tile(category, 1).performClick();
        pictures = open(category, ImageArrayActivity.class);
        tile(pictures.get(), 0).performClick();
        return open(pictures.get(), ColorActivity.class);
    }


    private static ColorCircleView circle(ColorActivity a, int i) {
        // Circles sit in ca_colors in palette order: index 0 is red, index 1 is pink.
        return (ColorCircleView) ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildAt(i);
    }

    /** The centre of cell x, y of the heart on the surface view. */
    private static float[] cell(View v, float x, float y) {
        // The picture is fitted by its tighter side and centred on the other. For a 700 by 900
        // view, size = min(100, 150) = 100, the horizontal margin is 0 and the vertical margin is
        // (900 - 600) / 2 = 150, so cell 1, 1 lies at 150, 300.
        float size = Math.min(v.getWidth() / 7f, v.getHeight() / 6f);
        return new float[]{(v.getWidth() - 7 * size) / 2 + (x + 0.5f) * size, (v.getHeight() - 6 * size) / 2 + (y + 0.5f) * size};
    }

    private static void touch(View v, int action, float[] p) {
        long t = SystemClock.uptimeMillis();
        // The event carries a single pointer at the given point, with down and event time both set
        // to now.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    /**
     * A down followed by an up at the same point counts as one tap on the cell.
     */
    private static void tap(ColorActivity a, int x, int y) {
        View v = a.findViewById(R.id.color_surface_view);
        touch(v, MotionEvent.ACTION_DOWN, cell(v, x, y));
        touch(v, MotionEvent.ACTION_UP, cell(v, x, y));
    }

    /** The colouring as it is saved on pause. */
    private static Bitmap saved(ActivityController<ColorActivity> c) throws Exception {
        // Pausing makes the screen write its preview; resuming afterwards keeps the same
        // controller usable for further taps.
        c.pause();
        Bitmap preview = new FileCash(c.get()).readPreviewFromId("pix_heart", false);
        c.resume();
        return preview;
    }

    private static int pours(Context c) {
        // Returns -1 when the key is missing, so a fresh install with no launcher run can be told
        // apart from zero pours.
        return c.getSharedPreferences("sp key", Context.MODE_PRIVATE).getInt("total pouring", -1);
    }

    @Test
    public void circlesPaintCellsAndFixFinishedColours() throws Exception {
        ActivityController<ColorActivity> c = openHeart();
        ColorActivity a = c.get();
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildCount());
        assertEquals(RED, circle(a, 0).getColor());
        assertEquals(PINK, circle(a, 1).getColor());
        // The pink circle shows its palette number, 2, as its content description.
        assertEquals("2", circle(a, 1).getContentDescription());

        circle(a, 1).performClick();
        tap(a, 1, 1);
        // Pink has only the one cell, so painting it finishes that colour and fixes its circle;
        // red still has unpainted cells.
        assertTrue(circle(a, 1).isFix());
        assertFalse(circle(a, 0).isFix());
        assertEquals(PINK, saved(c).getPixel(1, 1));
        ColorSurfaceView sView = a.findViewById(R.id.color_surface_view);
        circle(a, 0).performClick();
        circle(a, 1).performClick();
        // Clicking the finished pink circle does not change the selection, so the surface keeps
        // the red picked just before.
        assertEquals(RED, sView.getColor());

        // The pen paints every cell along a drag.
        a.findViewById(R.id.ca_pen).performClick();
        // Down on the first cell of row 2, a move to the last, then up: every cell passed over
        // turns red.
        touch(sView, MotionEvent.ACTION_DOWN, cell(sView, 0, 2));
        touch(sView, MotionEvent.ACTION_MOVE, cell(sView, 6, 2));
        touch(sView, MotionEvent.ACTION_UP, cell(sView, 6, 2));
        Bitmap preview = saved(c);
        for (int x = 0; x < 7; x++) assertEquals(RED, preview.getPixel(x, 2));
        // Row 1 is left untouched, so its cells stay white.
        assertEquals(Color.WHITE, preview.getPixel(0, 1));

        // The second click turns the pen off; clear then makes a tap reset the cell to white.
        a.findViewById(R.id.ca_pen).performClick();
        a.findViewById(R.id.ca_clear).performClick();
        tap(a, 1, 1);
        assertEquals(Color.WHITE, saved(c).getPixel(1, 1));
    }

    @Test
    public void pouringFillsTheRegionAndCountsDown() throws Exception {
        ActivityController<ColorActivity> c = openHeart();
        ColorActivity a = c.get();
        a.findViewById(R.id.ca_pouring).performClick();
        // Cell 3, 3 is red, and one pour fills the whole connected red region.
        tap(a, 3, 3);
        // The launcher stores 30 pours, so a single pour leaves 29 both in preferences and on the
        // button.
        assertEquals(29, pours(a));
        assertEquals("29", a.findViewById(R.id.ca_pouring).getContentDescription());
        Bitmap preview = saved(c);
        assertEquals(RED, preview.getPixel(0, 1));
        assertEquals(RED, preview.getPixel(3, 5));
        // The pink cell is not part of the red region and stays white.
        assertEquals(Color.WHITE, preview.getPixel(1, 1));
        // The region holds every red cell, so the red circle is fixed by the pour alone.
        assertTrue(circle(a, 0).isFix());
    }

    @Test
    public void withNoPoursTheDialogRefillsOrSubscribes() throws Exception {
        ActivityController<ColorActivity> c = openHeart();
        ColorActivity a = c.get();
        // With no pours left, the pour button opens a dialog instead of arming pouring.
        a.getSp().edit().putInt("total pouring", 0).commit();
        a.findViewById(R.id.ca_pouring).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, a tap paints nothing and the count stays at zero.
        tap(a, 3, 3);
        assertEquals(Color.WHITE, saved(c).getPixel(3, 3));
        assertEquals(0, pours(a));

        // The video choice in the dialog adds ADD_POURING pours, updates the button to 30 and
        // shows the reward toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.pour_video).performClick();
        assertEquals(ColorActivity.ADD_POURING, pours(a));
        assertEquals("30", a.findViewById(R.id.ca_pouring).getContentDescription());
        assertEquals(a.getString(R.string.rewed_show), ShadowToast.getTextOfLatestToast());

        a.getSp().edit().putInt("total pouring", 0).commit();
        a.findViewById(R.id.ca_pouring).performClick();
        // The subscribe choice closes the dialog and starts the payment screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pour_sub).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        next(a, PayActivity.class);
    }

    @Test
    public void subscriberPoursWithoutACount() throws Exception {
        // Set before the screen opens, so it starts already in the purchased state.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", Context.MODE_PRIVATE)
                .edit().putBoolean("is purchase", true).putInt("total pouring", 0).commit();
        ActivityController<ColorActivity> c = openHeart();
        ColorActivity a = c.get();
        a.findViewById(R.id.ca_pouring).performClick();
        // A purchase skips the dialog entirely, and pouring works even at zero without lowering
        // the count.
        assertNull(ShadowDialog.getLatestDialog());
        tap(a, 3, 3);
        assertEquals(RED, saved(c).getPixel(3, 3));
        assertEquals(0, pours(a));
    }

    @Test
    public void zoomButtonAndPinchScale() throws Exception {
        ColorActivity a = openHeart().get();
        ColorSurfaceView sView = a.findViewById(R.id.color_surface_view);
        ImageView button = a.findViewById(R.id.top_bar_scale);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(sView.isScaled());
        // The button's icon follows the zoom state: exit-fullscreen while scaled, fullscreen
        // otherwise.
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(sView.isScaled());
        assertEquals(R.drawable.ic_fullscreen, shadowOf(button.getDrawable()).getCreatedFromResId());

        // Zooming by gesture also updates the button's icon, not only the button's own click.
        pinch(sView);
        assertTrue(sView.isScaled());
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private static void pinch(View v) {
        // Two fingers start 40 px apart around the centre and spread to 440 px over six steps (d =
        // 20 + 5 * 40 = 220 on each side), which reads as a zoom in.
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 20, cy, 0));
        for (int step = 0; step < 6; step++) {
            float d = 20 + step * 40;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = i == 0 ? cx - d : cx + d;
                coords[i].y = cy;
                coords[i].pressure = 1;
                coords[i].size = 1;
            }
            // The first two-pointer event puts down pointer index 1; the later ones are moves of
            // both pointers, 20 ms apart.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void progressIsSavedAndRestored() throws Exception {
        ActivityController<ColorActivity> c = openHeart();
        circle(c.get(), 1).performClick();
        tap(c.get(), 1, 1);
        // The screen is taken down fully so that only what it saved can reach the grid and the
        // next screen.
        c.pause().stop().destroy();

        ImageArrayActivity grid = pictures.pause().resume().get();
        // Runs the grid's pending main-thread work so its tiles show the fresh preview before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap tileImage = ((BitmapDrawable) ((ImageView) tile(grid, 0).findViewById(R.id.item_image)).getDrawable()).getBitmap();
        // The grid tile shows the saved preview: the painted cell is pink and unpainted cells stay
        // white.
        assertEquals(PINK, tileImage.getPixel(1, 1));
        assertEquals(Color.WHITE, tileImage.getPixel(1, 0));

        tile(grid, 0).performClick();
        ActivityController<ColorActivity> again = open(grid, ColorActivity.class);
        // On reopening, the finished state and the painted cell are restored, and the palette
        // still has two circles.
        assertTrue(circle(again.get(), 1).isFix());
        assertEquals(PINK, saved(again).getPixel(1, 1));
        assertEquals(2, ((LinearLayout) again.get().findViewById(R.id.ca_colors)).getChildCount());
    }

    @Test
    public void finishedPictureOpensTheShareScreenOnceAndShares() throws Exception {
        ColorActivity a = openHeart().get();
        // Pouring red and then painting the pink cell completes the picture before the check
        // button is pressed.
        a.findViewById(R.id.ca_pouring).performClick();
        tap(a, 3, 3);
        circle(a, 1).performClick();
        tap(a, 1, 1);
        a.findViewById(R.id.top_bar_check).performClick();
        ShareActivity share = next(a, ShareActivity.class);
        // Only one screen is started, and the colour screen finishes itself.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        // The shared image scales each cell to 85 px, so x 84 is the last pixel of cell 0 (white)
        // and x 85 the first of cell 1 (red).
        assertEquals(7 * 85, shown.getWidth());
        assertEquals(Color.WHITE, shown.getPixel(84, 0));
        assertEquals(RED, shown.getPixel(85, 0));

        share.findViewById(R.id.share_bt_share).performClick();
        // Sharing writes the picture to the cache and sends it through a chooser as a content URI
        // whose authority is the application id.
        assertTrue(new File(share.getCacheDir(), "images/image.png").exists());
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertEquals(BuildConfig.APPLICATION_ID, uri.getAuthority());
        assertEquals(share.getString(R.string.soc_msg, BuildConfig.APPLICATION_ID), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareScreenWithoutAPreviewCloses() {
        // No colouring has been saved for this picture yet, so the share screen has nothing to
        // show and finishes at once.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EX_IMAGE_ID, "pix_heart").putExtra(ShareActivity.EX_IMAGE_NAME, "Heart");
        assertTrue(Robolectric.buildActivity(ShareActivity.class, i).setup().get().isFinishing());
    }
}
