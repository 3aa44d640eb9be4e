/*
 * Abstract launch screen that subclasses configure through init(), which supplies resource ids via
 * the setters and addMoreApp. onCreate then writes those values into the "sp key" shared
 * preferences, storing the app list as JSON. After a 100 ms pause off the main thread it opens
 * CategoryActivity and finishes. It throws instead if init left the app name id at 0.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talmelin.pixelart.lib.lib.dto.MoreApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public abstract class SplashActivity extends AppCompatActivity {

 /**
  * Resource ids supplied by init; 0 means not set.
  */
 private int app_name = 0;

 private int ad_key = 0;
 private int ad_bn = 0;
 private int ad_in = 0;
 private int ad_video = 0;
 private int facebook_url = 0;
 /**
  * Saved under "sp more app up"; true unless init changes it.
  */
 private boolean moreAppUp = true;

 private List<MoreApp> moreApps;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  moreApps = new ArrayList<>();

  init();

  final Gson gson = new Gson();
  SharedPreferences sp = getSharedPreferences("sp key", MODE_PRIVATE);
  SharedPreferences.Editor spe = sp.edit();
  spe.putInt("app name", app_name);
  spe.putInt("ads app id", ad_key);
  spe.putInt("ads banner id", ad_bn);
  spe.putInt("ads interstitial id", ad_in);
  spe.putInt("ads video", ad_video);
  spe.putInt("sp fb url", facebook_url);
  spe.putBoolean("sp more app up", moreAppUp);

  // Seeds "total pouring" with 30 only when the stored value is absent or -1, so later launches
  // never reset a count already saved.
  if (getSharedPreferences("sp key", MODE_PRIVATE).getInt("total pouring", -1) == -1) {
   spe.putInt("total pouring", 30);
  }

  // An empty list is saved as "" rather than as a JSON "[]".
  if (moreApps.size() != 0) {
   spe.putString("sp more apps", gson.toJson(moreApps));
  } else {
   spe.putString("sp more apps", "");
  }
  // commit writes synchronously, so every value is stored before the next screen can read it.
  spe.commit();

  splashSleep();
 }

 private void splashSleep() {
  // The sleep runs on a background thread, and onPostExecute calls runAct back on the UI thread.
  AsyncTask<Void,Void,Void> initAsyncTask = new AsyncTask<Void, Void, Void>() {
   @Override
   protected Void doInBackground(Void... params) {
    try {
     Thread.sleep(100);
    } catch (Exception e) {
     e.printStackTrace();
    }
    return null;
   }

   @Override
   protected void onPostExecute(Void aVoid) {
    runAct();
   }
  };

  initAsyncTask.execute();
 }

 private void runAct() {
  // init must call setApp_name with a nonzero id; otherwise launch stops here with an exception.
  if (app_name == 0) {
   throw new RuntimeException("App is crashed");
  }
  Intent intent = new Intent(SplashActivity.this, CategoryActivity.class);
  startActivity(intent);
  finish();
 }

 /**
  * Called at the start of onCreate, before anything is saved. Implementations set the ids and add
  * the more-app entries here.
  */
 public abstract void init();

 public void setApp_name(int app_name) {
  this.app_name = app_name;
 }

 public void setAd_key(int ad_key) {
  this.ad_key = ad_key;
 }

 public void setAd_bn(int ad_bn) {
  this.ad_bn = ad_bn;
 }

 public void setAd_in(int ad_in) {
  this.ad_in = ad_in;
 }

 public void setAd_video(int ad_video) {
  this.ad_video = ad_video;
 }

 public void setFacebook_url(int facebook_url) {
  this.facebook_url = facebook_url;
 }

 public void setMoreAppUp(boolean moreAppUp) {
  this.moreAppUp = moreAppUp;
 }

 /**
  * Appends one entry with the four values as given. Entries are saved as JSON only in onCreate, so
  * calls must happen inside init.
  */
 public void addMoreApp(int position, int rAppName, int rAppUrl, int rAppImage) {
  MoreApp moreApp = new MoreApp();
  moreApp.setPosition(position);
  moreApp.setrAppName(rAppName);
  moreApp.setrAppUrl(rAppUrl);
  moreApp.setrAppImage(rAppImage);
  moreApps.add(moreApp);
 }
}
