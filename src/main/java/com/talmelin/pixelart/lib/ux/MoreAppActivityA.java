/*
 * A "More APP" screen with a single link and a back button. The link reads a URL from a string
 * resource and opens it with an ACTION_VIEW intent in whatever app handles it. The back button
 * finishes the activity.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.R;

/**
 * Extends AppCompatActivity directly rather than BaseActivity, so it opens URLs with its own
 * startBrowse helper.
 */
public class MoreAppActivityA extends AppCompatActivity implements View.OnClickListener {

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.more_app);

  findViewById(R.id.link_c).setOnClickListener(this);

  findViewById(R.id.top_bar_back).setOnClickListener(this);
  findViewById(R.id.top_bar_check).setVisibility(View.GONE);
  findViewById(R.id.top_bar_menu).setVisibility(View.INVISIBLE);

  findViewById(R.id.top_bar_scale).setVisibility(View.GONE);

  ((TextView) findViewById(R.id.top_bar_title)).setText("More APP");
 }

 @Override
 public void onClick(View v) {
  int id = v.getId();

  if (id == R.id.link_c) {
   startBrowse(R.string.url_c);
  } else if (id == R.id.top_bar_back) {
   this.finish();
  }
 }

 /**
  * Turns the string resource into a Uri and starts any activity that handles ACTION_VIEW for it.
  * startActivity throws ActivityNotFoundException if no installed app can handle that URI.
  */
 private void startBrowse(Integer resId) {
  Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(resId)));
  startActivity(webIntent);
 }
}
