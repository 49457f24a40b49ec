// Working replacement for the in-app billing helper (see IabHelper): Google Play billing library 4.0.0 does the work.
package com.google.billing.util;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private final List<SkuDetails> ownedSkuDetails;

    Inventory(List<com.android.billingclient.api.Purchase> owned, List<SkuDetails> ownedSkuDetails) {
        for (com.android.billingclient.api.Purchase purchase : owned) {
            Purchase info = new Purchase(purchase);
            purchases.put(info.getSku(), info);
        }
        this.ownedSkuDetails = ownedSkuDetails;
    }

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(purchases.keySet());
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<SkuDetails> getAllOwnedSkuDetails() {
        return ownedSkuDetails;
    }
}
