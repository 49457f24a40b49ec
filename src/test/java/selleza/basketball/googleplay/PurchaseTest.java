/*
 * Runs price lookups and purchases through the googlePlaySdk and CYAndroidSDK paths against
 * PlayHost's store, reading results from what Unity, Umeng and the billing logs record. Action
 * codes match ActionMode ordinals, 2 for GETINFO and 1 for PAY; Unity position 0 is the start-up
 * message, and after listProducts positions 1 to 3 hold the prices.
 */
package selleza.basketball.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gashpoint.gpclientsdk.SdkActivity;
import com.syretix.tw.CYAndroidSDK;
import com.unity3d.player.sdk.googleplay.googlePlaySdk;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PurchaseTest extends AppTest {
    /**
     * Of the two SKUs asked for, listProducts lists only the .60 one, so the .300 one yields no
     * message.
     */
    private static final String ITEMS = "{\"a\":\"selleza.basketball.googleplay.60\",\"b\":\"selleza.basketball.googleplay.300\"}";

    private void listProducts() throws Exception {
        PlayHost.addProduct("selleza.basketball.googleplay.60", "NT$30", "TWD", 30000000);
        // vip7 and gift1 are not in ITEMS, yet their prices follow the requested one, so
        // getItemsInfo also looks these up.
        PlayHost.addProduct("selleza.basketball.googleplay.vip7", "NT$90", "TWD", 90000000);
        PlayHost.addProduct("selleza.basketball.googleplay.gift1", "NT$150", "TWD", 150000000);
        googlePlaySdk.getInstance().getItemsInfo(activity, ITEMS);
        idle();
    }

    @Test
    public void itemsInfoSendsPricesThenVipLists() throws Exception {
        listProducts();
        assertEquals(List.of("PlatformListener.doActionBack(2|{\"code\":0,\"selleza.basketball.googleplay.60\":\"NT$30\"})",
                "PlatformListener.doActionBack(2|{\"code\":0,\"selleza.basketball.googleplay.vip7\":\"NT$90\"})",
                "PlatformListener.doActionBack(2|{\"code\":0,\"selleza.basketball.googleplay.gift1\":\"NT$150\"})"),
                unity().subList(1, 4));
    }

    @Test
    public void itemsInfoWithNoProductsSendsNothing() {
        googlePlaySdk.getInstance().getItemsInfo(activity, ITEMS);
        idle();
        // With an empty catalog only the start-up message remains.
        assertEquals(1, unity().size());
    }

    @Test
    public void googlePlayPayUnpaidFails() throws Exception {
        listProducts();
        // An unlisted SKU sends nothing: the count stays at the start-up message plus three
        // prices.
        googlePlaySdk.getInstance().pay(activity, 0, "selleza.basketball.googleplay.unknown", 1, "player-1");
        idle();
        assertEquals(4, unity().size());
        // A listed SKU without payNext ends cancelled and reports code 1.
        googlePlaySdk.getInstance().pay(activity, 0, "selleza.basketball.googleplay.60", 1, "player-1");
        idle();
        assertEquals("PlatformListener.doActionBack(1|{\"code\":1})", unity().get(4));
    }

    @Test
    public void googlePlayPaidIsConsumedCountedAndVerified() throws Exception {
        listProducts();
        // Debug logging makes AppsFlyer write the tracking line the loop below waits for.
        com.appsflyer.AppsFlyerLib.getInstance().setDebugLog(true);
        PlayHost.payNext = true;
        googlePlaySdk.getInstance().pay(activity, 0, "selleza.basketball.googleplay.60", 1, "player-1");
        idle();
        // The bought item is consumed, success goes to Unity, and Umeng gets paySucc with the
        // price.
        assertTrue(PlayHost.owned.isEmpty());
        assertEquals("PlatformListener.doActionBack(1|{\"code\":0})", unity().get(4));
        assertTrue(umeng().contains("onEvent paySucc {\"plat\":\"googleplay\",\"currency\":\"NT$30\",\"price\":\"NT$30\",\"productId\":\"selleza.basketball.googleplay.60\"}"));
        // AppsFlyer logs the event from its own thread.
        for (int wait = 0; wait < 50 && !logs("AppsFlyer_6.12.2").contains("******* sendTrackingWithEvent: af_purchase"); wait++) {
            // At most 50 polls 100 ms apart, about 5 seconds.
            Thread.sleep(100);
        }
        assertTrue(logs("AppsFlyer_6.12.2").contains("******* sendTrackingWithEvent: af_purchase"));
    }

    @Test
    public void googlePlayAlreadyOwnedIsConsumed() throws Exception {
        listProducts();
        // Already owned, so the flow answers ITEM_ALREADY_OWNED and the item is consumed anyway.
        PlayHost.own("selleza.basketball.googleplay.60");
        googlePlaySdk.getInstance().pay(activity, 0, "selleza.basketball.googleplay.60", 1, "player-1");
        idle();
        assertTrue(PlayHost.owned.isEmpty());
    }

    @Test
    public void helperPayUnpaidPaidAndWithoutServices() throws Exception {
        PlayHost.addProduct("com.syretix.sdgame.tw.60", "NT$30", "TWD", 30000000);
        // Unpaid, the helper reports failure 0 with "Purchase Failure"; paid, it sends the
        // purchase JSON and consumes it.
        CYAndroidSDK.pay("order-1", "com.syretix.sdgame.tw.60");
        idle();
        assertEquals("PlatformListener.onAndroidPayResultFailed(0|Purchase Failure)", unity().get(1));

        PlayHost.payNext = true;
        CYAndroidSDK.pay("order-2", "com.syretix.sdgame.tw.60");
        idle();
        assertTrue(unity().get(2), unity().get(2).matches("PlatformListener.onAndroidPayResultSuccess\\(\\{.*\"productId\":\"com.syretix.sdgame.tw.60\".*\\}\\)"));
        assertTrue(PlayHost.owned.isEmpty());

        // Without Play services the failure comes at once, with no idle before the check.
        PlayHost.servicesPresent = false;
        CYAndroidSDK.pay("order-3", "com.syretix.sdgame.tw.60");
        assertEquals("PlatformListener.onAndroidPayResultFailed(2|Google play services is error)", unity().get(3));
    }

    @Test
    public void helperSetupConsumesOwnedItems() throws Exception {
        // An item owned before the helper starts is consumed during its setup.
        PlayHost.own("com.syretix.sdgame.tw.300");
        CYAndroidSDK.initSDkManager(activity);
        idle();
        assertTrue(PlayHost.owned.isEmpty());
    }

    private void secondPay(String sdkResult) throws Exception {
        CYAndroidSDK.secondPay("order-9", "item-9", "token-9");
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("token-9", request.intent.getStringExtra("TOKEN"));
        // Set just for this build so SdkActivity's creation picks it up, then cleared so later
        // activities do not.
        SdkActivity.sdkResult = sdkResult;
        Activity sdk = Robolectric.buildActivity(SdkActivity.class, request.intent).setup().get();
        SdkActivity.sdkResult = null;
        // The result SdkActivity set is replayed to MainActivity as Android would.
        result(request.requestCode, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }

    @Test
    public void secondPaySdkResults() throws Exception {
        secondPay("{\"RCODE\":\"0000\"}");
        // RCODE 0000 logs failure and 1001 success; text that is not JSON and a null result log no
        // secondPayCallback line, leaving two.
        assertTrue(logs("Unity GoolePay info").contains("secondPayCallback Failure."));
        secondPay("{\"RCODE\":\"1001\"}");
        assertTrue(logs("Unity GoolePay info").contains("secondPayCallback success."));
        secondPay("not json");
        secondPay(null);
        assertEquals(2, logs("Unity GoolePay info").stream().filter(m -> m.startsWith("secondPayCallback")).count());
    }

    @Test
    public void infoCallsAnswerFalseAndRecycleDisposes() {
        // Each info call answers the string "false"; OnRecycle drops the billing helper.
        assertEquals("false", CYAndroidSDK.getAppID());
        assertEquals("false", CYAndroidSDK.canSwitchAccount());
        assertEquals("false", CYAndroidSDK.getIsLogined());
        CYAndroidSDK.OnRecycle();
        assertNull(CYAndroidSDK.getIabHelper());
    }
}
