/*
 * Shows the home grid of categories. On create it parses a saved JSON list of more-app entries
 * into a map keyed by position, reads the category list through FcSingle, and merges both into one
 * Item list. A two-column RecyclerView displays that list. Tapping a tile opens either
 * MoreAppActivityA or ImageArrayActivity for that category, and the top bar opens a popup menu or
 * an exit dialog. A custom banner opens a rating dialog whose review callback sets the "is free 4
 * day" preference, which hides the banner the next time the activity is created.
 */
package com.talmelin.pixelart.lib.ux;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import angtrim.com.fivestarslibrary.FiveStarsDialog;
import angtrim.com.fivestarslibrary.ReviewListener;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.lib.BarMenu;
import com.talmelin.pixelart.lib.lib.dto.Item;
import com.talmelin.pixelart.lib.lib.dto.Modal;
import com.talmelin.pixelart.lib.lib.dto.MoreApp;
import com.talmelin.pixelart.lib.ux.category.RVAdapter;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {
    private RecyclerView rv;
    /**
     * Filled by readJson before the adapter is built and handed to it, so tap positions from the
     * adapter index straight into this list.
     */
    private List<Item> items;
    private BarMenu barMenu;
    private View banner;
    private AdView mAdView;

    /**
     * Keyed by MoreApp.getPosition(), so readJson can ask whether a given grid slot belongs to a
     * more-app entry.
     */
    private HashMap<Integer, MoreApp> moreApps;
    private List<Modal> modals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Must be created before initAds, which calls barMenu.hideButton for subscribers and would
        // otherwise hit a null field.
        barMenu = new BarMenu(this, R.menu.top_bar_menu);
        barMenu.setOnItemClick(this);

        initAds();

        TextView t = findViewById(R.id.top_bar_title);
        // The title is stored in preferences as an int and passed to setText(int), which treats it
        // as a string resource id.
        t.setText(getSp().getInt("app name", 0));

        items = new ArrayList<>();
        // Filled before readJson runs, because readJson consults this map to place more-app tiles.
        moreApps = new HashMap<>();
        try {
            if (!getSpStringSt("sp more apps").equals("")) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<MoreApp>>() {
                }.getType();
                List<MoreApp> mApps = gson.fromJson(getSpStringSt("sp more apps"), type);
                for (MoreApp app : mApps) {
                    moreApps.put(app.getPosition(), app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assigned before readJson, which may hide it for subscribers.
        banner = findViewById(R.id.custom_banner);
        banner.setOnClickListener(this);
        if (getSp().getBoolean("is free 4 day", false)) {
            banner.setVisibility(View.GONE);
        }
        // Must run before the adapter is created, since the adapter receives the items list.
        readJson();
        rv = findViewById(R.id.category_recycler);
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
        rv.setLayoutManager(glm);
        rv.setHasFixedSize(true);
        RVAdapter adapter = new RVAdapter(items, this, true, false);
        rv.setAdapter(adapter);
        adapter.setmClickListener(this);

        findViewById(R.id.top_bar_check).setVisibility(View.GONE);
        findViewById(R.id.top_bar_menu).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    private void initAds() {
        if (!isSubscription()) {
            FrameLayout f = findViewById(R.id.category_banner);
            initBanner(f);

        } else {
            barMenu.hideButton(R.id.menu_hide_ads);
        }
    }

    /**
     * If readFile throws IOException, nothing is added, not even the leading More APP tile, and
     * the grid stays empty.
     */
    private void readJson() {

        if (isSubscription()) {
            banner.setVisibility(View.GONE);
        }


        Gson gson = new Gson();
        try {
            Type type = new TypeToken<List<Modal>>() {
            }.getType();
            modals = gson.fromJson(new String(FcSingle.getInst().readFile("data_json")), type);
            // Fixed first tile. It always comes before the merged slots, which start counting at
            // 1.
            Item item = new Item();
            item.isUrl = true;
            item._ngm = true;
            item.icoId = R.drawable.more_apps;
            item.name = "More APP";
            items.add(item);

            // More-app entries take their configured positions; categories fill the rest in order.
            for (int incMoreApp = 1, incItems = 0; true; incMoreApp++) {
                item = new Item();
                if (moreApps.get(incMoreApp) == null) {
                    if(incItems >= modals.size()) break;
                    item.imageId = modals.get(incItems).hash;
                    item.name = modals.get(incItems).name;
                    item.image = modals.get(incItems).images;
                    item.vip = false;
                    item.isUrl = false;
                    // The sticker string is mapped onto three flags; at most one can be true.
                    item._upd = "upd".equals(modals.get(incItems).sticker);
                    item._new = "new".equals(modals.get(incItems).sticker);
                    item._ngm = "ngm".equals(modals.get(incItems).sticker);
                    item.type = modals.get(incItems).type;
                    items.add(item);
                    incItems++;
                } else {
                    item.isUrl = true;
                    item._ngm = true;
                    item.icoId = moreApps.get(incMoreApp).getrAppImage();
                    item.name = getString(moreApps.get(incMoreApp).getrAppName());
                    // Records the slot position this more-app tile took.
                    item.urlId = moreApps.get(incMoreApp).getPosition();
                    items.add(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The position includes the leading More APP tile. Every URL tile opens the same activity
     * whatever its urlId; category tiles pass the whole Item as an extra.
     */
    @Override
    public void onItemClick(View view, int position) {
        Item item = items.get(position);
        if (item.isUrl) {
            startActivity(new Intent(this, MoreAppActivityA.class));
        } else {
            Intent i = new Intent(this, ImageArrayActivity.class);
            i.putExtra(ImageArrayActivity.EX_ITEM, item);
            startActivity(i);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_back) {
            onBackPressed();
        } else if (id == R.id.top_bar_menu) {
            barMenu.showMenu(view);
        } else if (id == R.id.custom_banner) {
            showDialog();
        }
    }

    @Override
    public boolean onItemClick(MenuItem item, int resId) {
        if (resId == R.id.menu_hide_ads) {
            startActivity(new Intent(this, PayActivity.class));
            return true;
        }
        if (resId == R.id.menu_fb) {
            try {
                // Any exception from opening the stored link falls back to a toast.
                showLink(getSpString("sp fb url"));
            } catch (Exception e) {
                Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        if (resId == R.id.menu_faq) {
            startActivity(new Intent(this, FaqActivity.class));
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default of true makes the FAQ screen open on the first resume. commit writes the
        // false flag synchronously, so it shows only once.
        if (getSp().getBoolean("is faq", true)) {
            startActivity(new Intent(this, FaqActivity.class));
            getSp().edit().putBoolean("is faq", false).commit();
        }

        if (getSp().getBoolean("is free 4 day", false)) {
            ppShowDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly. Only the dialog's negative button calls exitApp, and
        // dismissing the dialog keeps the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_msg));
        builder.setTitle(getString(R.string.exit_title));
        builder.setNegativeButton(getString(R.string.exit_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitApp();
            }
        });
        builder.show();
    }

    private void exitApp() {
        finish();
    }

    /**
     * The review listener receives the star count and hands it to pPayDialog.
     */
    private void showDialog() {
        FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, "feedback@mail.example");
        fiveStarsDialog
                .setRateText("Write a review of the app")
                .setTitle("Rate app")
                .setForceMode(false)
                .setUpperBound(4)
                .setNegativeReviewListener(null)
                .setReviewListener(new ReviewListener() {
                    @Override
                    public void onReview(int i) {
                        pPayDialog(i);
                    }
                })
                .showAfter(0);
    }

    private void pPayDialog(int i) {
        // Ignores the rating and sets the flag that onCreate and onResume read, written
        // synchronously with commit.
        getSp().edit().putBoolean("is free 4 day", true).commit();
    }

    private void ppPayDialog() {
        startActivity(new Intent(this, CategoryActivity.class));
        finish();
    }

    private void ppShowDialog() {
    }

    @Override
    public boolean onLongClick(View view, int position) {
        // Long presses are reported as not consumed.
        return false;
    }
}
