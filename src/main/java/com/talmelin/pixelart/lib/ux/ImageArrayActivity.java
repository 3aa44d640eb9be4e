/*
 * Shows the images of one category, passed in as a serialized Item extra, in a two-column grid and
 * sends each tap to the matching screen. onCreate reads the extra and fills the items list with
 * readJson before the RVAdapter is built from that list. A tap opens PayActivity for a vip entry,
 * ColorActivity for a "pix" entry or HtdActivity for an "htd" entry. A long tap stores the cell
 * position in clearPosition and shows a second menu whose clear action deletes that entry's cached
 * preview. onResume redraws the grid so that previews changed on other screens show up.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.BarMenu;
import com.talmelin.pixelart.lib.lib.FileCash;
import com.talmelin.pixelart.lib.lib.dto.ImageHash;
import com.talmelin.pixelart.lib.lib.dto.Item;
import com.talmelin.pixelart.lib.ux.category.RVAdapter;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ImageArrayActivity extends BaseActivity implements RVAdapter.ItemClickListener, View.OnClickListener, BarMenu.OnItemClick {

 /**
  * Intent extra key for the category Item whose image list fills this grid.
  */
 public static final String EX_ITEM = "extra item";

 private List<Item> items;

 private RecyclerView rv;

 private AdView mAdView;
 private Item item;

 private BarMenu barMenu;

 private BarMenu clearMenu;

 private RVAdapter adapter;
 /**
  * Position of the last long-pressed cell. onLongClick sets it before the clear menu opens, and
  * clearItemImage reads it once the user picks from that menu.
  */
 private int        clearPosition;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.activity_category);

  findViewById(R.id.custom_banner).setVisibility(View.GONE);
  barMenu = new BarMenu(this, R.menu.top_bar_menu);
  barMenu.setOnItemClick(this);
  clearPosition = 0;
  // Precondition: the launching intent must carry an Item under EX_ITEM, because readJson below
  // walks its image list.
  item = (Item) getIntent().getExtras().getSerializable(EX_ITEM);
  items = new ArrayList<>();
  // Fills items before the adapter is created from it, so the first layout already shows every
  // entry.
  readJson();
  rv = findViewById(R.id.category_recycler);

  GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
  rv.setLayoutManager(manager);

  rv.setHasFixedSize(true);

  adapter = new RVAdapter(items, this,false,true);
  rv.setAdapter(adapter);
  adapter.setmClickListener(this);

  ((TextView) findViewById(R.id.top_bar_title)).setText(item.name);

  findViewById(R.id.top_bar_check).setVisibility(View.GONE);
  findViewById(R.id.top_bar_menu).setOnClickListener(this);

  findViewById(R.id.top_bar_back).setOnClickListener(this);


  clearMenu = new BarMenu(this, R.menu.image_clean_menu);

  // Listener for the long-press menu. Only img_clear does anything, and it acts on the position
  // that onLongClick stored.
  clearMenu.setOnItemClick(new BarMenu.OnItemClick() {
   @Override
   public boolean onItemClick(MenuItem menuItem, int itemId) {
    if (itemId == R.id.img_clear) {
     clearItemImage();
    }
    return false;
   }
  });

  initAds();
 }

 /**
  * The banner view starts hidden and is handed to initBanner only for non-subscribers. Subscribers
  * get no banner, and the hide-ads entry is removed from the top menu.
  */
 private void initAds() {
  findViewById(R.id.category_banner).setVisibility(View.GONE);
  if (!isSubscription()) {
   initBanner(findViewById(R.id.category_banner));
  } else {
   barMenu.hideButton(R.id.menu_hide_ads);
  }
 }

 @Override
 public void onClick(View v) {
  int id = v.getId();

  if (id == R.id.top_bar_back) {
   onBackPressed();
  } else if (id == R.id.top_bar_menu) {
   barMenu.showMenu(v);
  }
 }

 @Override
 public boolean onItemClick(MenuItem menuItem, int itemId) {
  if (itemId == R.id.menu_faq) {
   startActivity(new Intent(this, FaqActivity.class));
   return true;
  }
  if (itemId == R.id.menu_fb) {
   try {
    // The Facebook link is read from shared preferences under "sp fb url". Any exception while
    // reading or opening it is replaced by a toast.
    showLink(getSpString("sp fb url"));
   } catch (Exception e) {
    Toast.makeText(this, "Go to Facebook", Toast.LENGTH_LONG).show();
   }
   return true;
  }

  if (itemId == R.id.menu_hide_ads) {
   startActivity(new Intent(this, PayActivity.class));
   return true;
  }
  return false;
 }

 /**
  * Turns each ImageHash of the category Item into one grid Item, keeping the order of item.image.
  * A "pix" entry uses its single hash as its thumbnail id. Any other type uses the last of its
  * hashes after sorting them by integer key. Example: hashs {3:"c", 1:"a", 2:"b"} gives images [a,
  * b, c] and imageId "c".
  */
 private void readJson() {
  this.isSubscription();
  for (ImageHash ih : item.image) {
   Item item = new Item();
   item.name = ih.name;
   item.vip = false;
   item.type = ih.type;

   if (ih.hashs != null && ih.hashs.size() != 0) {
    // sort the hashes by key
    Map<Integer, String> map = new TreeMap<Integer, String>();
    map.putAll(ih.hashs);
    for (Integer k : map.keySet()) {
     item.images.add(ih.hashs.get(k));
    }
   }

   // A non-"pix" entry needs at least one hash, because its imageId is taken as the last element
   // of images.
   if (ih.type.equals("pix")) {
    item.imageId = ih.hash;
   } else {
    item.imageId = item.images.get(item.images.size() - 1);
   }
   items.add(item);
  }
 }

 @Override
 protected void onResume() {
  super.onResume();
  adapter.notifyDataSetChanged();
 }

 @Override
 public void onItemClick(View view, int position) {
  Item item = items.get(position);
  if (item.vip) {
   final Intent pIntent = new Intent(this, PayActivity.class);
   startActivity(pIntent);
   return;
  }

  if (item.type.equals("pix")) {
   final Intent colorIntent = new Intent(this, ColorActivity.class);
   colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_ID, item.imageId);
   colorIntent.putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, item.name);
   startActivity(colorIntent);
  } else if (item.type.equals("htd")) {
   final Intent hIntent = new Intent(this, HtdActivity.class);
   hIntent.putStringArrayListExtra(HtdActivity.EX_COLOR_IMAGES, (ArrayList) item.images);
   hIntent.putExtra(HtdActivity.EX_COLOR_IMAGE_NAME, item.name);
   startActivity(hIntent);
  }
 }

 @Override
 public boolean onLongClick(View view, int position) {
  clearPosition = position;
  clearMenu.showMenu(view);
  return true;
 }

 /**
  * Deletes the cached preview stored under the chosen entry's imageId, then redraws the grid so
  * the cell no longer shows it. Returns early if the list holds null at that position.
  */
 private void clearItemImage() {
  Item item = items.get(clearPosition);
  if (item == null) {
   return;
  }

  FileCash cash = new FileCash(this);
  cash.removePreview(item.imageId);
  adapter.notifyDataSetChanged();
 }
}
