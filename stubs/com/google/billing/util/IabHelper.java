// Working replacement for the in-app billing helper that CYAndroidSDK was written against,
// with only the members it calls. Google Play billing library 4.0.0 does the work: setup
// connects, the inventory is the owned purchases, a purchase runs the billing flow and its
// result arrives in onPurchasesUpdated, and consume consumes the purchase's token.
package com.google.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IabHelper implements PurchasesUpdatedListener {
    private static final String TAG = "IabHelper";
    private final Context context;
    private BillingClient billingClient;
    private boolean debugLog = false;
    private int purchaseRequestCode = -1;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // The billing library checks purchases with Google Play itself, so the key is not used here.
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * A second call builds a fresh client over the old one, whereas the in-app billing helper
     * throws IllegalStateException once it is already set up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                logDebug("Billing setup finished: " + result.getResponseCode());
                listener.onIabSetupFinished(new IabResult(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
                logDebug("Billing service disconnected.");
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        // Only one-time products are listed; the in-app billing helper also lists subscriptions
        // when the device supports them.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, owned) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || owned.isEmpty()) {
                listener.onQueryInventoryFinished(new IabResult(result), new Inventory(owned, new ArrayList<>()));
                return;
            }
            List<String> skus = new ArrayList<>();
            for (com.android.billingclient.api.Purchase purchase : owned) {
                skus.addAll(purchase.getSkus());
            }
            billingClient.querySkuDetailsAsync(skuParams(skus), (detailsResult, details) ->
                    listener.onQueryInventoryFinished(new IabResult(detailsResult),
                            new Inventory(owned, details == null ? new ArrayList<>() : details)));
        });
    }

    private static SkuDetailsParams skuParams(List<String> skus) {
        return SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
    }

    /**
     * extraData is ignored, and requestCode opens no screen: it is only kept so that
     * handleActivityResult can claim it. The in-app billing helper sends extraData as the
     * developer payload and starts the buy screen with that code.
     */
    public void launchPurchaseFlow(final Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        billingClient.querySkuDetailsAsync(skuParams(Collections.singletonList(sku)), (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                finishPurchase(new IabResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "Item unavailable: " + sku), null);
                return;
            }
            BillingResult launch = billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                finishPurchase(new IabResult(launch), null);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<com.android.billingclient.api.Purchase> purchases) {
        logDebug("Purchases updated: " + result.getResponseCode());
        boolean bought = result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty();
        finishPurchase(new IabResult(result), bought ? new Purchase(purchases.get(0)) : null);
    }

    private void finishPurchase(IabResult result, Purchase purchase) {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    // The billing library reports purchases to onPurchasesUpdated, not through activity results.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        logDebug("handleActivityResult(" + requestCode + "," + resultCode + ")");
        return requestCode == purchaseRequestCode;
    }

    /**
     * No item-type or empty-token check is made here, unlike the in-app billing helper, which
     * fails such a consume.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
        billingClient.consumeAsync(params, (result, token) -> listener.onConsumeFinished(purchase, new IabResult(result)));
    }

    public void dispose() {
        logDebug("Disposing.");
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        purchaseListener = null;
    }
}
