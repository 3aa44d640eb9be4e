/*
 * Callbacks that BillingManager uses to report disconnection, restored or new subscriptions, and
 * fetched prices.
 */
package com.talmelin.pixelart.lib.lib.billing;

import java.util.HashMap;

public interface BillingOverListener {
    void billingServiceDisconnected();
    void restoreIsOver();
    void billingIsOver();
    void updateSkuTitle(HashMap<String, Price> skuDetailsHashMap);
}
