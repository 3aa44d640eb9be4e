/*
 * Connects to the Play Billing library for three subscription SKUs, loads their prices, restores
 * owned subscriptions, launches purchases and acknowledges them. The constructor connects at once.
 * On a successful setup it fetches SKU details asynchronously and sends each owned subscription
 * through handler, just as onPurchasesUpdated does for new purchases. handler records the SKU, and
 * payCompleteSub branches on purchase state, acknowledging a purchase where needed. okPayAll then
 * stores the "is purchase" flag and tells the BillingOverListener whether this was a restore or a
 * fresh purchase.
 */
package com.talmelin.pixelart.lib.lib.billing;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talmelin.pixelart.lib.ux.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    private final BillingClient mBillingClient;
    private BaseActivity bActivity;
    private BillingOverListener overListener;

    public static final String SKU_WEEK = "one_week_subs";
    public static final String SKU_MONTH = "one_month_subs";
    public static final String SKU_YEAR = "one_year_subs";

    /**
     * Filled only by querySkuDetails, keyed by SKU id; launchBilling can buy only what has arrived
     * here.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();

    private Context context;

    /**
     * context builds the client and shows toasts; bActivity launches the purchase flow and
     * supplies storage. The connection starts before the constructor returns, so overListener must
     * be ready for callbacks.
     */
    public BillingManager(Context context, BaseActivity bActivity, final BillingOverListener overListener){
        this.overListener =overListener;
        this.bActivity  = bActivity;
        this.context = context;
        // Pending purchases are enabled, so payCompleteSub can receive purchases in the PENDING
        // state.
        mBillingClient =  BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        getSubs();
    }

    private void getSubs(){
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other setup result nothing is queried and no retry is made.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                    // Each owned subscription goes through the same path as a new purchase. An
                    // already acknowledged one ends in okPayAll(true), so a returning subscriber
                    // triggers restoreIsOver on each start.
                    List<Purchase> purchases = queryPurchases(BillingClient.SkuType.SUBS);
                    for (int i = 0; i <purchases.size(); i++) {
                        handler(purchases.get(i));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                overListener.billingServiceDisconnected();
            }
        });
    }

    private List<Purchase> queryPurchases(String product) {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(product);
        return result.getPurchasesList();
    }

    private void querySkuDetails() {
        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_MONTH);
        skuList.add(SKU_WEEK);
        skuList.add(SKU_YEAR);



        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                // On failure the map stays empty and updateSkuTitle is not called, so
                // launchBilling only shows its toast.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // One Price per returned SKU, holding its currency code and formatted price
                    // string, handed to the listener in a single call.
                    HashMap<String, Price> mapS = new HashMap<>();


                    for (SkuDetails skuDetails : skuDetailsList) {
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);

                        Price price = new Price();
                        price.cur = skuDetails.getPriceCurrencyCode();
                        price.price = skuDetails.getPrice();
                        price.skuName = skuDetails.getSku();

                        mapS.put(price.skuName, price);

                    }

                    overListener.updateSkuTitle(mapS);
                }


            }

        });
    }

    /**
     * sku should be one of the SKU_ constants. Before the details query succeeds, the lookup
     * returns null and only a toast is shown.
     */
    public void launchBilling(String sku){
        SkuDetails skuDetails = mSkuDetailsMap.get(sku);
        if(skuDetails==null){
            Toast.makeText(context, "No subscription to pay", Toast.LENGTH_SHORT).show();
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        mBillingClient.launchBillingFlow(bActivity, flowParams);
    }

    public void onDestroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK result, including the user cancelling, shows the same error toast.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            for (final Purchase purchase : purchases) {
                handler(purchase);
            }
        }else {
            Toast.makeText(bActivity, "Sorry, some purchase error", Toast.LENGTH_SHORT).show();
        }
    }

    private void handler(Purchase purchase){
        // Only the first SKU is stored, and each handled purchase overwrites it, so the last one
        // wins.
        List<String> listSku = purchase.getSkus();
        bActivity.storage.put("purchase name", listSku.get(0));
        payCompleteSub(purchase);
    }

    private void payCompleteSub(Purchase purchase) {
        // UNSPECIFIED and PENDING purchases are only logged; only "purchase name" has been stored
        // for them. For example, buying the monthly plan arrives PURCHASED and unacknowledged,
        // goes to confirmPurchase and ends in billingIsOver. On the next launch the same purchase
        // is acknowledged and ends in restoreIsOver.
        if (purchase.getPurchaseState() ==  Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Log.d("lol", "Отмена покупки: " + purchase.getSkus());
        } else if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                confirmPurchase(purchase);
            } else {
                Log.d("lol", purchase.getSkus().toString());
                okPayAll(true);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d("lol", "Покупка в ожидании:  " +purchase.getSkus());
        }
    }

    private void confirmPurchase(Purchase purchase) {
        Log.d("lol", "Пробуем подтвердить: " + purchase.getSkus());

        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d("lol", billingResult.getDebugMessage());

                // OK and response code 7 are both treated as a completed purchase. Any other code
                // is only logged, and the flag stays unset.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    Log.d("lol",  "Подтвержден!");
                    okPayAll(false);
                }else if(billingResult.getResponseCode() == 7)
                {
                    Log.d("lol",  "Уже оплачивал...!");
                    okPayAll(false);
                }
            }
        };

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * The flag is saved before the listener is called, so isSubscription already returns true
     * inside the callback. b is true for a restore and false for a fresh acknowledgement.
     */
    private void okPayAll(boolean b) {
        bActivity.storage.put("is purchase", true);

            if(b){
                overListener.restoreIsOver();
            }else {
                overListener.billingIsOver();
            }

    }


}
