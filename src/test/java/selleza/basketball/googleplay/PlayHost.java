/*
 * Replaces the Play services availability check and the billing client with in-memory versions
 * whose state is static, so tests arrange products, owned purchases and payment outcomes before
 * acting and inspect them afterwards. Store posts each asynchronous answer to the main looper, so
 * nothing arrives until a test idles it; AppTest calls reset before each start.
 */
package selleza.basketball.googleplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The hosts that tests play: Google Play services and the Play Store's billing service. */
public class PlayHost {
    /**
     * When false, both availability overloads report SERVICE_MISSING.
     */
    static boolean servicesPresent = true;
    /**
     * Catalog keyed by SKU; queries answer in the order the SKUs were requested, not insertion
     * order.
     */
    static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    /**
     * Purchases the user holds; a paid flow adds to it and consumeAsync removes by token.
     */
    static final List<Purchase> owned = new ArrayList<>();
    /**
     * One-shot switch: the next flow for an unowned SKU succeeds and clears it; otherwise flows
     * end cancelled.
     */
    static boolean payNext = false;
    /**
     * Numbers order ids and tokens; reset leaves it running, so the third purchase in a run gets
     * "GPA.3" and "token-3" whichever test makes it.
     */
    static int purchases = 0;

    static void reset() {
        servicesPresent = true;
        products.clear();
        owned.clear();
        payNext = false;
    }

    /**
     * Micros are the price times one million, so NT$30 is 30000000.
     */
    static void addProduct(String sku, String price, String currency, long micros) throws JSONException {
        products.put(sku, new SkuDetails(new JSONObject().put("productId", sku).put("type", "inapp")
                .put("price", price).put("price_currency_code", currency).put("price_amount_micros", micros)
                .put("original_price_micros", micros).toString()));
    }

    /**
     * Adds an owned purchase of the SKU with a fresh order id, token and signature from the
     * counter, and returns it.
     */
    static Purchase own(String sku) throws JSONException {
        purchases++;
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + purchases)
                .put("packageName", "selleza.basketball.googleplay").put("productId", sku)
                .put("purchaseToken", "token-" + purchases).put("purchaseState", 0).toString(), "signature-" + purchases);
        owned.add(purchase);
        return purchase;
    }

    private static BillingResult result(int code) {
        // The debug message names the code, e.g. "code 1".
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("code " + code).build();
    }

    @Implements(GooglePlayServicesUtilLight.class)
    public static class ShadowPlayServices {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return servicesPresent ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
        }

        @Implementation
        public static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Defers to the first overload, so minApkVersion is ignored.
            return isGooglePlayServicesAvailable(context);
        }
    }

    @Implements(BillingClient.Builder.class)
    public static class ShadowBillingBuilder {
        @RealObject
        BillingClient.Builder real;
        /**
         * The purchases listener the app registers, kept so build can hand it to the Store.
         */
        PurchasesUpdatedListener listener;

        @Implementation
        public BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            // Returning the real builder lets chained calls reach its other settings, which the
            // Store then ignores.
            return real;
        }

        @Implementation
        public BillingClient build() {
            // Every client the app builds is a new Store wired to the captured listener.
            return new Store(listener);
        }
    }

    /** One app's connection to the Play Store; answers come later on the main looper. */
    static class Store extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;
        /**
         * Set by startConnection and cleared by endConnection; isReady and getConnectionState
         * report it.
         */
        private boolean ready;

        Store(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            // Ready at once, but setup-finished arrives only when the looper runs.
            ready = true;
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public int getConnectionState() {
            return ready ? ConnectionState.CONNECTED : ConnectionState.CLOSED;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            // Unknown SKUs are dropped, so asking only for unlisted ones answers OK with an empty
            // list.
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : params.getSkusList()) {
                if (products.containsKey(sku)) {
                    found.add(products.get(sku));
                }
            }
            main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // Only the first SKU in the flow parameters is considered.
            String sku = params.zzj().get(0).getSku();
            int code = BillingResponseCode.OK;
            List<Purchase> bought = null;
            // Ownership is checked first: an owned SKU answers ITEM_ALREADY_OWNED and leaves
            // payNext set; without payNext the user cancels; otherwise one new purchase is owned
            // and reported.
            if (owned.stream().anyMatch(purchase -> purchase.getSkus().contains(sku))) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            } else if (!payNext) {
                code = BillingResponseCode.USER_CANCELED;
            } else {
                payNext = false;
                try {
                    bought = List.of(own(sku));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            BillingResult answer = result(code);
            // An effectively final copy for the lambda; it stays null for every outcome except a
            // purchase.
            List<Purchase> updated = bought;
            main.post(() -> listener.onPurchasesUpdated(answer, updated));
            // The launch itself always reports OK; the outcome comes later through the purchases
            // listener.
            return result(BillingResponseCode.OK);
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
            // Removal happens now and only the answer waits for the looper; a token not held gives
            // ITEM_NOT_OWNED.
            boolean found = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            main.post(() -> consumeListener.onConsumeResponse(result(code), params.getPurchaseToken()));
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), new ArrayList<>(owned));
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
            // Copied at call time, so a later change to owned does not alter the posted answer.
            List<Purchase> copy = new ArrayList<>(owned);
            main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), copy));
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return result(BillingResponseCode.FEATURE_NOT_SUPPORTED);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
            // These three calls throw, so a test that reaches one fails at once.
            throw new UnsupportedOperationException();
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
            throw new UnsupportedOperationException();
        }
    }
}
