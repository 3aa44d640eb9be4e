/*
 * Shows the cached preview of one image, enlarged with nearest-neighbour scaling, and shares it.
 * onCreate reads the image id and name from the intent extras, loads the preview through FileCash
 * and keeps the scaled result in a field. The share button writes that bitmap as a PNG into the
 * app cache. Only if the write succeeds does it send a content URI for the file through a chooser.
 * The three social buttons are hidden and their click branches are empty.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.FileCash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

 /**
  * Intent extra keys; onCreate reads both.
  */
 public static final String EX_IMAGE_ID = "ex image id";
 public static final String EX_IMAGE_NAME = "ex image name";

 private String imgId;
 private String imgName;

 /**
  * Scaled preview, built once in onCreate and written out by saveInCache on every share.
  */
 private Bitmap bitmap;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.activity_share);

  Bundle b = getIntent().getExtras();
  imgId = b.getString(EX_IMAGE_ID);
  imgName = b.getString(EX_IMAGE_NAME);

  ((TextView) findViewById(R.id.top_bar_title)).setText("Share: " + imgName);

  findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
  findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

  findViewById(R.id.share_bt_vk).setVisibility(View.GONE);
  findViewById(R.id.share_bt_facebook).setVisibility(View.GONE);
  findViewById(R.id.share_bt_inst).setVisibility(View.GONE);

  findViewById(R.id.share_bt_vk).setOnClickListener(this);
  findViewById(R.id.share_bt_facebook).setOnClickListener(this);
  findViewById(R.id.share_bt_inst).setOnClickListener(this);
  findViewById(R.id.share_bt_share).setOnClickListener(this);

  findViewById(R.id.top_bar_back).setOnClickListener(this);

  FileCash fc = new FileCash(this);
  try {
   Bitmap preview = fc.readPreviewFromId(imgId, false);
   // Integer factor that enlarges previews narrower than 600 px by a whole multiple. Width 64
   // gives 600 / 64 = 9, so 576 px; width 250 gives 2, so 500 px; width 600 or more keeps 1.
   int scale = 1;
   if (preview.getWidth() < 600) {
    scale = 600 / preview.getWidth();
   }

   // filter false gives nearest-neighbour scaling, which keeps hard pixel edges instead of
   // blending neighbours.
   bitmap = Bitmap.createScaledBitmap(preview, preview.getWidth() * scale, preview.getHeight() * scale, false);

   ((ImageView) findViewById(R.id.share_img)).setImageBitmap(bitmap);
  } catch (IOException e) {
   // Without a preview there is nothing to show or share.
   e.printStackTrace();
   finish();
  }
 }

 @Override
 public void onClick(View v) {
  int id = v.getId();

  if (id == R.id.top_bar_back) {
   this.onBackPressed();
  } else if (id == R.id.share_bt_share) {
   if (saveInCache()) {
    shareImage();
   }
  } else if (id == R.id.share_bt_vk) {


  } else if (id == R.id.share_bt_facebook) {


  } else if (id == R.id.share_bt_inst) {

  }
 }

 /**
  * Overwrites the same cache/images/image.png on every share. mkdirs does nothing if the folder
  * already exists, so only opening and writing the stream decide success. Any IO failure returns
  * false, and shareImage is then not called.
  */
 private boolean saveInCache() {
  try {
   File cachePath = new File(getCacheDir(), "images");
   cachePath.mkdirs();
   FileOutputStream stream = new FileOutputStream(cachePath + "/image.png");
   // For PNG the quality value has no effect, because the format is lossless.
   bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
   stream.close();
   return true;
  } catch (FileNotFoundException e) {
   e.printStackTrace();
  } catch (IOException e) {
   e.printStackTrace();
  }
  return false;
 }

 /**
  * Builds a content URI for the cached file using the package name as the authority. A
  * FileProvider with that authority covering cache/images must be declared, or getUriForFile
  * throws. The receiver is granted read access to the URI.
  */
 private void shareImage() {
  String packageName = getPackageName();

  File imagePath = new File(getCacheDir(), "images");
  File newFile = new File(imagePath, "image.png");
  Uri contentUri = FileProvider.getUriForFile(this, packageName, newFile);

  if (contentUri != null) {
   Intent shareIntent = new Intent();
   shareIntent.setAction(Intent.ACTION_SEND);
   shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
   shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
   shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);

   // The package name is inserted into the soc_msg text with String.format.
   String shareText = String.format(getResources().getString(R.string.soc_msg), packageName);
   shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
   startActivity(Intent.createChooser(shareIntent, "Share Pixel Art"));
  }
 }

}
