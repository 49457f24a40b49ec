// Working replacement for the in-app billing helper (see IabHelper): Google Play billing library 4.0.0 does the work.
package com.google.billing.util;

public class Purchase {
    private final com.android.billingclient.api.Purchase purchase;

    Purchase(com.android.billingclient.api.Purchase purchase) {
        this.purchase = purchase;
    }

    public String getSku() {
        return purchase.getSkus().get(0);
    }

    public String getToken() {
        return purchase.getPurchaseToken();
    }

    public String getDeveloperPayload() {
        return purchase.getDeveloperPayload();
    }

    public String getOriginalJson() {
        return purchase.getOriginalJson();
    }

    public String getSignature() {
        return purchase.getSignature();
    }

    @Override
    public String toString() {
        // Leaves out the item type that the in-app billing helper's purchase string includes.
        return "PurchaseInfo:" + purchase.getOriginalJson();
    }
}
