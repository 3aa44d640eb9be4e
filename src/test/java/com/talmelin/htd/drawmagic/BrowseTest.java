/*
 * Robolectric tests that start the app through its launcher and drive its screens by clicking
 * views: the category grid, picture lists, top-bar menu, FAQ, how-to-draw, pay, more-app and
 * review. Each test then checks the intents, toasts, dialogs and view states that follow. Started
 * screens are read from a queue, so tests clear it before any click whose intent they read with
 * next.
 */
package com.talmelin.htd.drawmagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.talmelin.pixelart.lib.ux.CategoryActivity;
import com.talmelin.pixelart.lib.ux.ColorActivity;
import com.talmelin.pixelart.lib.ux.FaqActivity;
import com.talmelin.pixelart.lib.ux.HtdActivity;
import com.talmelin.pixelart.lib.ux.ImageArrayActivity;
import com.talmelin.pixelart.lib.ux.MoreAppActivity;
import com.talmelin.pixelart.lib.ux.MoreAppActivityA;
import com.talmelin.pixelart.lib.ux.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {


    /**
     * Returns null for any view that is not VISIBLE, so a GONE sticker reads as no sticker.
     */
    private static String text(View tile, int id) {
        View v = tile.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    /**
     * Opens the top-bar popup and calls its click listener directly with the item, as a user's
     * choice would.
     */
    private static void chooseMenu(Activity a, int itemId) {
        a.findViewById(R.id.top_bar_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void categoryGridShowsTilesInOrderWithStickers() throws Exception {
        CategoryActivity category = start();
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) names[i] = text(tile(category, i), R.id.item_name);
        assertEquals(Arrays.asList("More APP", "Pixels", "Pixel Art", "How to draw"), Arrays.asList(names));
        assertEquals("new", text(tile(category, 1), R.id.item_sticker));
        assertEquals("upd", text(tile(category, 3), R.id.item_sticker));
        assertNull(text(tile(category, 2), R.id.item_sticker));
        // One banner child is expected for a start without a subscription.
        assertEquals(1, ((FrameLayout) category.findViewById(R.id.category_banner)).getChildCount());
    }

    @Test
    public void faqOpensOnceOnTheFirstResume() throws Exception {
        CategoryActivity category = start();
        // The first start opens the FAQ; a second start in the same test opens nothing.
        assertEquals(FaqActivity.class.getName(), shadowOf(category).getNextStartedActivity().getComponent().getClassName());
        category = start();
        assertNull(shadowOf(category).getNextStartedActivity());
    }

    @Test
    public void categoryOpensPicturesThatOpenTheirScreens() throws Exception {
        CategoryActivity category = start();
        // Drops the FAQ start queued by the first resume, so next finds the picture screen.
        shadowOf(category).clearNextStartedActivities();
        tile(category, 1).performClick();
        ImageArrayActivity pictures = next(category, ImageArrayActivity.class);
        assertEquals("Pixels", ((TextView) pictures.findViewById(R.id.top_bar_title)).getText().toString());
        tile(pictures, 1).performClick();
        // A pix picture opens the colouring screen with its id and name as extras.
        Intent color = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), color.getComponent().getClassName());
        assertEquals("pix_flag", color.getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));
        assertEquals("Flag", color.getStringExtra(ColorActivity.EX_COLOR_IMAGE_NAME));

        // The same category screen, still live, handles a second tile click.
        tile(category, 3).performClick();
        pictures = next(category, ImageArrayActivity.class);
        tile(pictures, 0).performClick();
        // A how-to-draw picture opens HtdActivity with the ids of all its steps, in order.
        Intent htd = shadowOf(pictures).getNextStartedActivity();
        assertEquals(HtdActivity.class.getName(), htd.getComponent().getClassName());
        assertEquals(Arrays.asList("htd_house_1", "htd_house_2", "htd_house_3"),
                htd.getStringArrayListExtra(HtdActivity.EX_COLOR_IMAGES));
    }

    @Test
    public void linkTilesOpenTheMoreAppScreens() throws Exception {
        CategoryActivity category = start();
        shadowOf(category).clearNextStartedActivities();
        // Tile 2 and tile 0 both lead to MoreAppActivityA; its link buttons send ACTION_VIEW
        // intents for their string resources.
        tile(category, 2).performClick();
        MoreAppActivityA more = next(category, MoreAppActivityA.class);
        more.findViewById(R.id.link_c).performClick();
        Intent view = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(more.getString(R.string.url_c), view.getDataString());
        tile(category, 0).performClick();
        next(category, MoreAppActivityA.class);

        // MoreAppActivity is built directly, with no launching intent.
        MoreAppActivity moreApp = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        moreApp.findViewById(R.id.ma_link_a).performClick();
        assertEquals(moreApp.getString(R.string.link_url_a), shadowOf(moreApp).getNextStartedActivity().getDataString());
        moreApp.findViewById(R.id.ma_link_b).performClick();
        assertEquals(moreApp.getString(R.string.link_url_b), shadowOf(moreApp).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressClearsTheSavedPreview() throws Exception {
        CategoryActivity category = start();
        shadowOf(category).clearNextStartedActivities();
        tile(category, 1).performClick();
        ImageArrayActivity pictures = next(category, ImageArrayActivity.class);
        FileCash cash = new FileCash(pictures);
        // A blank 7x6 PNG gives pix_heart a saved preview for the long press to clear.
        cash.savePreview(android.graphics.Bitmap.createBitmap(7, 6, android.graphics.Bitmap.Config.ARGB_8888), "pix_heart");

        // true means the listener consumed the long press.
        assertTrue(tile(pictures, 0).performLongClick());
        // The tile's long press shows a popup whose clear item removes the saved preview.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.img_clear));
        // readPreviewFromId with orig false throws IOException once the file is gone; the
        // AssertionError is not an IOException, so it escapes the catch.
        try {
            cash.readPreviewFromId("pix_heart", false);
            throw new AssertionError("preview still saved");
        } catch (java.io.IOException expected) {
        }
    }

    @Test
    public void topBarMenuOpensPayFacebookAndFaq() throws Exception {
        CategoryActivity category = start();
        shadowOf(category).clearNextStartedActivities();
        chooseMenu(category, R.id.menu_hide_ads);
        next(category, PayActivity.class);
        // The social item starts a view intent for the configured link.
        chooseMenu(category, R.id.menu_fb);
        assertEquals("https://www.facebook.com/", shadowOf(category).getNextStartedActivity().getDataString());
        chooseMenu(category, R.id.menu_faq);
        next(category, FaqActivity.class);

        tile(category, 1).performClick();
        ImageArrayActivity pictures = next(category, ImageArrayActivity.class);
        // The picture list's top bar offers the same menu.
        chooseMenu(pictures, R.id.menu_hide_ads);
        next(pictures, PayActivity.class);
        // A link that can't be read gives a toast.
        category.getSp().edit().putInt("sp fb url", 0).commit();
        chooseMenu(pictures, R.id.menu_fb);
        // The toast replaces the link intent.
        assertEquals("Go to Facebook", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriberSeesNoHideAdsAndNoBanner() throws Exception {
        // Written before start, so the launcher and the category screen already see the purchase.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", Context.MODE_PRIVATE)
                .edit().putBoolean("is purchase", true).commit();
        CategoryActivity category = start();
        category.findViewById(R.id.top_bar_menu).performClick();
        // findItem gives null because the hide-ads item was removed from the popup.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_hide_ads));
        assertEquals(0, ((FrameLayout) category.findViewById(R.id.category_banner)).getChildCount());
        // Neither the ad banner nor the custom banner shows to a subscriber.
        assertEquals(View.GONE, category.findViewById(R.id.custom_banner).getVisibility());
    }

    @Test
    public void faqPagesThroughThreeSlides() throws Exception {
        CategoryActivity category = start();
        // The FAQ that the first resume starts is the screen paged here.
        FaqActivity faq = next(category, FaqActivity.class);
        View left = faq.findViewById(R.id.faq_bt_left), right = faq.findViewById(R.id.faq_bt_right);
        TextView text = faq.findViewById(R.id.faq_text);
        assertEquals(faq.getString(R.string.fq_1), text.getText().toString());
        // The first slide has no back arrow and the last has no forward arrow; the middle slide
        // shows both.
        assertEquals(View.INVISIBLE, left.getVisibility());
        right.performClick();
        assertEquals(faq.getString(R.string.fq_2), text.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(faq.getString(R.string.fq_3), text.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        // Left steps back from the last slide to the second.
        left.performClick();
        assertEquals(faq.getString(R.string.fq_2), text.getText().toString());
    }

    @Test
    public void reviewFromTheBannerHidesItFromTheNextStart() throws Exception {
        CategoryActivity category = start();
        category.findViewById(R.id.custom_banner).performClick();
        // Clicking the custom banner opens a review dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) shadowOf(dialog).getView()).setRating(5);
        // Five stars are set on the dialog's rating-bar view before the positive button is
        // pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // The current screen keeps its banner; only the next start hides it.
        assertEquals(View.VISIBLE, category.findViewById(R.id.custom_banner).getVisibility());
        assertEquals(View.GONE, start().findViewById(R.id.custom_banner).getVisibility());
    }

    @Test
    public void backShowsTheExitDialogThatFinishes() throws Exception {
        CategoryActivity category = start();
        category.findViewById(R.id.top_bar_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Back opens an exit dialog without finishing; its negative button finishes the screen.
        assertEquals(category.getString(R.string.exit_msg), shadowOf(dialog).getMessage().toString());
        assertFalse(category.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(category.isFinishing());
    }

    @Test
    public void howToDrawStepsAndLeavesPastEitherEnd() throws Exception {
        CategoryActivity category = start();
        shadowOf(category).clearNextStartedActivities();
        tile(category, 3).performClick();
        ImageArrayActivity pictures = next(category, ImageArrayActivity.class);
        tile(pictures, 0).performClick();
        // Tile 0 of the how-to-draw list opens its step viewer.
        HtdActivity htd = next(pictures, HtdActivity.class);
        ProgressBar pb = htd.findViewById(R.id.img_pb);
        // Three steps, starting on the first; the bar tracks the step number.
        assertEquals(3, pb.getMax());
        assertEquals(1, pb.getProgress());
        htd.findViewById(R.id.img_right).performClick();
        htd.findViewById(R.id.img_right).performClick();
        assertEquals(3, pb.getProgress());
        htd.findViewById(R.id.img_left).performClick();
        assertEquals(2, pb.getProgress());
        htd.findViewById(R.id.img_right).performClick();
        // From step 2, the first right reaches step 3 and the second goes past the end, finishing
        // the screen.
        htd.findViewById(R.id.img_right).performClick();
        assertTrue(htd.isFinishing());
        // The loaded interstitial was shown on leaving, so none is left to show.
        assertFalse(htd.showInterstitial());

        // Reopened from the same list to check the other end.
        tile(pictures, 0).performClick();
        htd = next(pictures, HtdActivity.class);
        // Left on the first step also finishes the screen.
        htd.findViewById(R.id.img_left).performClick();
        assertTrue(htd.isFinishing());
    }

    @Test
    public void payButtonsCheckTheNetworkAndLaunchBilling() throws Exception {
        CategoryActivity category = start();
        shadowOf(category).clearNextStartedActivities();
        chooseMenu(category, R.id.menu_hide_ads);
        PayActivity pay = next(category, PayActivity.class);
        pay.findViewById(R.id.month_btn).performClick();
        // The month button only toasts that there is no subscription to pay.
        assertEquals("No subscription to pay", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Once the active network is removed, the other three plan buttons must each report
        // no_network.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int id : new int[]{R.id.week_btn, R.id.year_btn, R.id.member_btn}) {
            // Cleared each round so an earlier toast can't satisfy the check.
            ShadowToast.reset();
            pay.findViewById(id).performClick();
            assertEquals(pay.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unreadableMoreAppListStillShowsTheCategories() throws Exception {
        CategoryActivity category = start();
        // A broken more-app list is stored, then a freshly built category screen reads it.
        category.getSp().edit().putString("sp more apps", "[{").commit();
        category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView rv = category.findViewById(R.id.category_recycler);
        // Three tiles, one fewer than a normal start's four, rather than a failure.
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
