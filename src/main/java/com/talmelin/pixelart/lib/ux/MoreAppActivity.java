/*
 * A "More APP" screen with a back button and four link views. The first two links open URLs from
 * string resources through the inherited showLink. The other two are wired to the click handler
 * but have empty branches. The top-bar check and scale views are removed, and the menu button is
 * made invisible so it still takes up its space in the bar.
 */
package com.talmelin.pixelart.lib.ux;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talmelin.pixelart.lib.R;

public class MoreAppActivity extends BaseActivity implements View.OnClickListener {


 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.activity_moreapp);

  findViewById(R.id.top_bar_back).setOnClickListener(this);
  findViewById(R.id.ma_link_a).setOnClickListener(this);
  findViewById(R.id.ma_link_b).setOnClickListener(this);
  findViewById(R.id.ma_link_c).setOnClickListener(this);
  findViewById(R.id.ma_link_d).setOnClickListener(this);

  findViewById(R.id.top_bar_check).setVisibility(View.GONE);
  findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);
  findViewById(R.id.top_bar_scale).setVisibility(View.GONE);

  ((TextView) findViewById(R.id.top_bar_title)).setText("More APP");

 }

 @Override
 public void onClick(View v) {
  // Branches on the clicked view's id. Each link's URL is read from resources at the moment of the
  // click.
  int id = v.getId();

  if (id == R.id.top_bar_back) {
   onBackPressed();
  } else if (id == R.id.ma_link_a) {
   String urlStr = getResources().getString(R.string.link_url_a);
   showLink(urlStr);
  } else if (id == R.id.ma_link_b) {
   String urlStr = getResources().getString(R.string.link_url_b);
   showLink(urlStr);
  } else if (id == R.id.ma_link_c) {

  } else if (id == R.id.ma_link_d) {

  }
 }
}
