package com.talmelin.htd.drawmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.CategoryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as its launcher and follows the screens it opens.
 */
public abstract class AppTest {

    /** Starts the launcher and returns the category screen that it opens. */
    protected CategoryActivity start() throws InterruptedException {
        // Started screens are queued app-wide; only those of this start count.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher opens the category screen after a short background wait.
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return next(splash, CategoryActivity.class);
    }

    /** The tile at this position of a category or picture grid. */
    protected static View tile(Activity grid, int position) {
        RecyclerView rv = grid.findViewById(R.id.category_recycler);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the screen that the activity started last, which must be of this class. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(from, screen).get();
    }

    protected <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
