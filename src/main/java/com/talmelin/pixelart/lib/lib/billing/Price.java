/*
 * Plain holder for one SKU's currency code, formatted price and SKU id, filled by BillingManager.
 */
package com.talmelin.pixelart.lib.lib.billing;

public class Price {
    public String cur;
    public String price;
    public String skuName;
}
