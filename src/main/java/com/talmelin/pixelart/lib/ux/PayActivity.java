/*
 * Subscription purchase screen. The week, month and year buttons each check connectivity first and
 * then ask the shared billingValue manager to launch billing for a fixed product id. The member
 * button only runs the connectivity check. Results come back through the BillingOverListener
 * callbacks: a price map relabels the buttons on the UI thread, and a finished purchase or restore
 * shows a toast and closes the screen 1.5 seconds later.
 */
package com.talmelin.pixelart.lib.ux;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talmelin.pixelart.lib.R;
import com.talmelin.pixelart.lib.lib.NetworkChecker;
import com.talmelin.pixelart.lib.lib.billing.BillingOverListener;
import com.talmelin.pixelart.lib.lib.billing.Price;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class PayActivity extends BaseActivity implements View.OnClickListener, BillingOverListener {

 private Button week_btn, months_btn, year_btn;

 /**
  * Latest price map keyed by product id. updateSkuTitle writes it and btText reads it; it stays
  * null until the first update.
  */
 private HashMap<String, Price> pm = null;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  setContentView(R.layout.activity_pay);

  ((TextView) findViewById(R.id.top_bar_title)).setText(R.string.subs);

  findViewById(R.id.top_bar_menu).setVisibility(View.GONE);
  findViewById(R.id.top_bar_check).setVisibility(View.INVISIBLE);

  findViewById(R.id.top_bar_back).setOnClickListener(this);

  findViewById(R.id.week_btn).setOnClickListener(this);
  findViewById(R.id.month_btn).setOnClickListener(this);
  findViewById(R.id.year_btn).setOnClickListener(this);
  findViewById(R.id.member_btn).setOnClickListener(this);

  week_btn = (Button) findViewById(R.id.week_btn);
  months_btn = (Button) findViewById(R.id.month_btn);
  year_btn = (Button) findViewById(R.id.year_btn);

  // Comes after the button lookups, so the buttons already exist when price callbacks later
  // relabel them.
  billingValue.initBilling(this);
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
 }

 /**
  * Opens CategoryActivity and closes this screen.
  */
 public void onBillingOver() {
  final Intent cIntent = new Intent(this, CategoryActivity.class);
  startActivity(cIntent);
  finish();
 }

 @Override
 public void onClick(View v) {
  int id = v.getId();

  if (id == R.id.top_bar_back) {
   onBackPressed();
   return;
  }

  if (id == R.id.week_btn) {
   // When offline, checkNetwork shows a toast and no billing flow starts.
   if (!checkNetwork()) return;

   billingValue.billingManager.launchBilling("one_week_subs");

   return;
  }

  if (id == R.id.month_btn) {
   if (!checkNetwork()) return;

   billingValue.billingManager.launchBilling("one_month_subs");

   return;
  }

  if (id == R.id.year_btn) {
   if (!checkNetwork()) return;
   billingValue.billingManager.launchBilling("one_year_subs");

   return;
  }

  // Only shows the no-network toast when offline; nothing else happens on this button.
  if (id == R.id.member_btn) {
   checkNetwork();
  }
 }

 /**
  * Returns whether NetworkChecker reports a usable network, and shows the no-network toast when it
  * does not.
  */
 private boolean checkNetwork() {
  if (!NetworkChecker.isNetworkAvailable(this)) {
   Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
   return false;
  }
  return true;
 }

 @Override
 public void billingIsOver() {
  Toast.makeText(getApplicationContext(), R.string.thank_for_your, Toast.LENGTH_LONG).show();
  finishOfTime(1500L);
 }

 @Override
 public void billingServiceDisconnected() {
  Toast.makeText(getApplicationContext(), R.string.no_connection, Toast.LENGTH_LONG).show();
 }

 @Override
 public void restoreIsOver() {
  Toast.makeText(getApplicationContext(), R.string.restore_sku_title, Toast.LENGTH_LONG).show();
  finishOfTime(1500L);
 }

 @Override
 public void updateSkuTitle(HashMap<String, Price> pm) {
  this.pm = pm;
  runOnUiThread(btText);
 }

 /**
  * Sets the month and year labels to resource text, a space and the price. Keys are compared
  * case-insensitively, so "ONE_MONTH_SUBS" still matches the month button. The week entry is
  * skipped, leaving week_btn with its layout text, and unknown keys are ignored.
  */
 private Runnable btText = new Runnable() {
  @Override
  public void run() {
   if (pm == null) return;

   for (String k : pm.keySet()) {
    Log.d("lol", k + " " + pm.get(k).price);
    if (k.equalsIgnoreCase("one_week_subs")) {
     continue;
    } else if (k.equalsIgnoreCase("one_month_subs")) {
     months_btn.setText(resStr(R.string.dialog_buy_months_) + " " + pm.get(k).price);
    } else if (k.equalsIgnoreCase("one_year_subs")) {
     year_btn.setText(resStr(R.string.dialog_buy_year_) + " " + pm.get(k).price);
    }
   }
  }
 };

 private String resStr(int resId) {
  return getResources().getString(resId);
 }

 /**
  * Finishes the activity after the given number of milliseconds (1500 in both callers), so the
  * thank-you or restore toast appears before the screen closes.
  */
 private void finishOfTime(Long delay) {
  // A new Timer is created per call; its task runs on the Timer's own thread, which it then ends.
  Timer timer = new Timer();
  TimerTask task = new TimerTask() {
   @Override
   public void run() {
    finishOfTi();
    timer.cancel();
   }
  };
  timer.schedule(task, delay);
 }

 private void finishOfTi() {
  finish();
 }
}
