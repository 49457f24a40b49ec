/*
 * Connects a Unity game to in-app payment. initSDkManager stores the activity and builds the
 * billing helper; once asynchronous setup succeeds, it queries owned items and consumes each one.
 * pay checks Play services and starts a purchase flow. On success it consumes the purchase and
 * then sends the purchase JSON to the Unity object PlatformListener; failures go to the same
 * object as a "code|text" string. secondPay instead opens an external payment activity, whose
 * result arrives through secondPayCallback. Static fields hold the activity, the helper and the
 * last purchase JSON, so initSDkManager must run before pay or secondPay, and OnRecycle releases
 * the helper.
 */
package com.syretix.tw;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gashpoint.gpclientsdk.SdkActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.billing.util.IabHelper;
import com.google.billing.util.IabResult;
import com.google.billing.util.Inventory;
import com.google.billing.util.Purchase;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one helper, one activity and one pending purchase result are shared
 * by all callers.
 */
public class CYAndroidSDK {
////////////////////////////////////////////////////
///
/// 谷歌支付
///
////////////////////////////////////////////////////

    // IabHelper
    static IabHelper mHelper;
    // 商品SKU列表
    static List<String> additionalSkuList;
    static String LogTag = "Unity GoolePay info";
    // 支付请求码
    private static final int RC_REQUEST = 10001;
    // 支付成功后return的信息
    static String payResult;

    /**
     * Set only by initSDkManager, so it is null until that method has run; pay and secondPay both
     * hand it on to Android calls.
     */
    private static Activity mCurrentActivity;

    private static Activity getCurrentActivity(){
        return mCurrentActivity;
    }

    /**
     * Replaced on every pay call; the helper invokes it once the purchase flow it launched has
     * ended.
     */
    private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;


    /**
     * Only logs its two arguments; the billing helper is created in initSDkManager, not here.
     */
    public static void initSDK(String payid, String payKey){

        Log.i(LogTag, "in app: initSDK=> begin: " + payid + " num: " + payKey);
        Log.i(LogTag, "in app: initSDK=> end");

    }
    public static void exitSDK(){
    }
    /**
     * Disposes the helper and clears the field, so later calls return at once. The setup and
     * inventory callbacks check mHelper for null, so pending asynchronous work stops if this runs
     * first.
     */
    public static void OnRecycle(){
        if (mHelper == null) return;
        mHelper.dispose();
        mHelper = null;
    }
    /**
     * These queries return the fixed string "false" whatever the state of the helper.
     */
    public static String canSwitchAccount() { return "false"; }
    public static String getIsSDKInited() { return "false"; }
    public static String getSDKInfo() { return "false"; }
    public static String getAppID(){ return "false"; }
    public static  String getAppKey(){ return "false";}

    public static void switchSDKAccount(){}
    public static void logoutSDK(){
        Log.e(LogTag, "logout TbPlay start");
    }
    public static  void loginSDK(){
        Log.e(LogTag, "login win start;");
    }

    /**
     * Records the payment path last started: 1 for the Google Play flow in pay, 2 for the external
     * activity in secondPay.
     */
    public static int PayWay = 1;

    /**
     * Needs mHelper and mCurrentActivity from initSDkManager. The orderId is only logged;
     * productId is the SKU handed to the purchase flow.
     */
    public static void pay(String orderId, String productId) {
        PayWay = 1;
        Log.e(LogTag, "pay wlin orderId = " + orderId);
        Log.e(LogTag, "pay wlin productId = " + productId);


        // 判断是否可以使用GooglePlay服务
        int isGPlay = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getCurrentActivity());
        // Services unavailable are reported to Unity as "2|Google play services is error", and no
        // purchase flow starts.
        if (isGPlay != ConnectionResult.SUCCESS) {
            Log.e(LogTag, "google play services is error");
            UnityPlayer.UnitySendMessage("PlatformListener",
                    "onAndroidPayResultFailed", "2|Google play services is error");
            return;
        }
        // 这里设置监听器，当购买流程结束时，onIabPurchaseFinished就会执行
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result,
                                              Purchase purchase) {
                Log.e(LogTag, "Purchase finished: " + result + ", purchase: "
                        + purchase);
                // purchase can be null when the flow fails, so the SKU is read only behind this
                // check.
                if (null != purchase) {
                    Log.e(LogTag, "result.getResponse() => "
                            + result.getMessage() + " presult.getSku() => "
                            + purchase.getSku());
                }

                // A failed flow is reported as "0|Purchase Failure", and the method returns before
                // purchase is used.
                if (result.isFailure()) {
                    UnityPlayer.UnitySendMessage("PlatformListener", "onAndroidPayResultFailed", "0|Purchase Failure");
                    return;

                } else {
                    Log.e(LogTag, "Purchase successful.");
                    // Kept in the static payResult so the consume callback below forwards the JSON
                    // of the original purchase to Unity.
                    payResult = purchase.getOriginalJson();
                    Log.e(LogTag, "pay wlin OriginalJson = " + payResult);
                    Log.e(LogTag, "base64 = " + purchase.getSignature());

                    // The purchase is consumed so the product can be bought again. Unity hears of
                    // success only after consumption succeeds; otherwise it gets
                    // "3|ConsumeFinished Failed".
                    mHelper.consumeAsync(purchase,
                            new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(
                                        Purchase purchase, IabResult result) {
                                    Log.e(LogTag, "onConsumeFinished : "
                                            + result + ", purchase: "
                                            + purchase);
                                    if (result.isSuccess()) {
                                        //[目标 GameObject 名称]，[将被调用的函数名称]，[函数参数]；
                                        UnityPlayer.UnitySendMessage(
                                                "PlatformListener",
                                                "onAndroidPayResultSuccess",
                                                payResult);
                                    } else {
                                        UnityPlayer.UnitySendMessage(
                                                "PlatformListener",
                                                "onAndroidPayResultFailed",
                                                "3|ConsumeFinished Failed");
                                    }
                                }
                            }
                    );
                }
            }
        };

        // RC_REQUEST (10001) tags the result that comes back to the activity. The listener above
        // runs only after the helper processes that result.
        mHelper.launchPurchaseFlow(getCurrentActivity(), productId, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

     /**
      * Reads the payload but returns true for every purchase, so the startup loop in
      * initSDkManager consumes each owned SKU it finds.
      */
     static boolean verifyDeveloperPayload(Purchase purchase){
        purchase.getDeveloperPayload();
        return true;
     }


    /**
     * Starts the external payment screen with the token and order ID as the extras "TOKEN" and
     * "COID", using request code 1; productId is only logged.
     */
    public static void secondPay(String orderId, String productId, String token) {
        Log.e(LogTag, "pay wlin orderId = " + orderId);
        Log.e(LogTag, "pay wlin productId = " + productId);
        PayWay = 2;
        Intent intent = new Intent(getCurrentActivity(), SdkActivity.class);
        intent.putExtra("TOKEN", token);
        intent.putExtra("COID", orderId);
        // 启动第三方支付SDK页面
        safedk_Activity_startActivityForResult(getCurrentActivity(), intent, 1);
    }

    /**
     * Expected to be forwarded from the activity's result handling after secondPay. requestCode is
     * not examined, and only resultCode 1 is handled.
     */
    public static void secondPayCallback(int requestCode, int resultCode,
                                         Intent data) {
        //存在支付回调
        switch (resultCode) {
            case 1:
                //获取SDK返回值
                String sdkRet = data.getStringExtra("SDKRESULT");
                try {
                    // The "SDKRESULT" extra is parsed as JSON and its "RCODE" field decides which
                    // message is logged; no message is sent to Unity on this path.
                    JSONObject res = new JSONObject(sdkRet);
                    //获取返回的类型码
                    String rcode = res.getString("RCODE");
                    //根据返回的的rcode进行成功与不成功判断
                    if ("0000".equals(rcode)) {
                        // 支付失败
                        Log.e(LogTag, "secondPayCallback Failure.");

                    } else {
                        // 支付成功
                        Log.e(LogTag, "secondPayCallback success.");
                    }


                } catch (JSONException e) {
                    // A malformed result string is printed and swallowed, so the caller sees no
                    // error.
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void showUserCenter(){}
    public static void showToolButton(boolean aIsShow){}

    public static IabHelper getIabHelper() {
        return mHelper;
    }

    public static IabHelper getSDkManager() {
        return mHelper;
    }

    /**
     * Must be called before pay or secondPay, because it sets the activity they use. The helper
     * exists only when Play services report SUCCESS.
     */
    public static void initSDkManager(final Activity aCurrentActivity) {
        mCurrentActivity = aCurrentActivity;
        Log.e(LogTag, "Creating goole play helper.");
        int isGPlay = GooglePlayServicesUtil.isGooglePlayServicesAvailable(aCurrentActivity);
        Log.e(LogTag, " isGooglePlayServicesAvailable  isGPlay =" + isGPlay);
        // Any other status skips helper creation, so mHelper stays null and pay would call into a
        // null helper.
        if (isGPlay == ConnectionResult.SUCCESS) {
            mHelper = new IabHelper(aCurrentActivity,
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxIzSuS9Kq/RIS1zeWjWvsqE+IecVw5Lg3ex9fB7U2S70f2hRx9uXK8AC1YrRSq2rZCgUCeWWEG3wzFOaHlrr+zxOShjywVLkekzvleNA28bc7CUIPvGzf565YBQdl/KAcr/JCLWtp2iOeC0SUm4HoUHZ2FHxToR0CWF6y8s4GP+/F6RoSHzGwWOHt2/l/5oK8saySlhlHX/qDX2y0SH3UA3KDO0Xiyq2taY0UQo8Gcm6yneoBdxS/OED0uTZJzWGzg9zDpXXF6sHD6PT7ZT0fCkZJiq7//UDttHdR8H66HiwJKqglT+/gAdm8fXYdqS6vso3aOTc34Km+qwnQ72rjwIDAQAB");
            // To enable logging, call enableDebugLogging before calling startSetup.
            mHelper.enableDebugLogging(true);
            // Start setup. This is asynchronous, the listener will be called when setup completes.
            Log.e(LogTag, "Starting setup.");
            // The setup listener runs later, so the rest of this method returns before billing is
            // ready.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    Log.d(LogTag, "Setup finished.");
                    // A failed setup leaves mHelper created but skips the inventory query.
                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        Log.e(LogTag, "Problem setting up in-app billing: " + result);
                        return;
                    }
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) {
                        return;
                    }

                    Log.e(LogTag, "Setup successful. Querying inventory.");

                    // Rebuilt on every successful setup. These six IDs are not passed to the query
                    // below and are only printed after it completes.
                    additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add("com.syretix.sdgame.tw.1800");
                    additionalSkuList.add("com.syretix.sdgame.tw.300");
                    additionalSkuList.add("com.syretix.sdgame.tw.3600");
                    additionalSkuList.add("com.syretix.sdgame.tw.6000");
                    additionalSkuList.add("com.syretix.sdgame.tw.60");
                    additionalSkuList.add("com.syretix.sdgame.tw.720");

                    // 查询已拥有的商品，并消耗它们
                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            // Have we been disposed of in the meantime? If so, quit.
                            if (mHelper == null) {
                                return;
                            }

                            Log.e(LogTag, "result.getResponse() => " + result.getMessage());
                            if (result.isFailure()) {
                                Log.e(LogTag, "queryInventoryAsync fail.");
                                return;
                            } else {
                                Log.e(LogTag, "queryInventoryAsync success.");

                                // Each owned SKU is looked up again in the inventory to get its
                                // Purchase, which is then consumed. The consume result is only
                                // logged, so a failure here is silent to Unity.
                                List<String> skuList = inventory.getAllOwnedSkus();
                                Log.e(LogTag, "skuList count " + skuList.size());
                                for (int i = 0, size = skuList.size(); i < size; i++) {
                                    Log.e(LogTag, "getAllOwnedSkus sku = " + skuList.get(i));
                                    if (verifyDeveloperPayload(inventory.getPurchase(skuList.get(i)))) {
                                        mHelper.consumeAsync(inventory.getPurchase(skuList.get(i)), new IabHelper.OnConsumeFinishedListener() {
                                            @Override
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                Log.e(LogTag, "onConsumeFinished finished: "
                                                                + result + ", purchase: "
                                                                + purchase
                                                );
                                            }
                                        });

                                    }
                                }

                                // Only the size of this list is used, in the log line below.
                                List<?> inventoryList = inventory.getAllOwnedSkuDetails();
                                Log.e(LogTag, "inventory.getAllOwnedSkuDetails() count " + inventoryList.size());
                                // Logs the fixed SKU list, not the owned details just counted.
                                for (int i = 0, size1 = additionalSkuList.size(); i < size1; i++) {
                                    // 打印 sku信息
                                    Log.e(LogTag, "getAllOwnedSkuDetails sku = " + additionalSkuList.get(i));
                                }
                            }
                        }
                    });

                }
            });
        } else {
            // mHelper is not created here, so getIabHelper and getSDkManager return null
            // afterwards.
            Log.e(LogTag, "google play services is error");
        }
    }

    public static String getIsLogined() {
        return "false";
    }

    /**
     * Wraps startActivityForResult and does nothing when intent is null; the log line is emitted
     * before that check.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
