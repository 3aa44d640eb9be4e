/*
 * Runs the launcher through to the category list and checks that first start writes the pour
 * count, the app name's resource id and the more-apps data into preferences, sets the title text
 * and lists four categories.
 */
package com.talmelin.htd.drawmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.ux.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherStoresSettingsAndOpensCategories() throws Exception {
        CategoryActivity category = start();

        SharedPreferences sp = category.getSp();
        assertEquals(30, sp.getInt("total pouring", -1));
        assertEquals(com.talmelin.htd.drawmagic.R.string.app_name, sp.getInt("app name", 0));
        // The more-apps list is stored as JSON text, and one of its entries has position 2.
        assertTrue(sp.getString("sp more apps", "").contains("\"position\":2"));
        assertEquals("Draw Magic", ((TextView) category.findViewById(R.id.top_bar_title)).getText().toString());
        RecyclerView rv = category.findViewById(R.id.category_recycler);
        assertEquals(4, rv.getAdapter().getItemCount());
    }
}
