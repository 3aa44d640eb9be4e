/*
 * Holds the BillingManager and reads purchase state from the activity's SpStorage. initBilling
 * creates the manager, which connects immediately. isSKU and purchaseName only read stored values,
 * so they work before billing is set up.
 */
package com.talmelin.pixelart.lib.lib.billing;

import android.content.Context;

import com.talmelin.pixelart.lib.ux.BaseActivity;

public class BillingValue {
    public BillingManager billingManager;
    private Context context;
    private BaseActivity baseActivity;

    public BillingValue(Context context, BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        this.context = context;
    }

    public void initBilling(BillingOverListener overListener){
        billingManager = new BillingManager(context, baseActivity, overListener);
    }

    public boolean isSKU(){
        return baseActivity.storage.getBoolean("is purchase", false);
    }

    public String purchaseName(){
        // Returns null until BillingManager.handler has stored a SKU.
        return baseActivity.storage.getString("purchase name", null);
    }
}
