/*
 * Wraps Google Play Billing, Google Sign-In and Firebase Auth behind one lazily created instance,
 * and reports each outcome to sdkManager.doActionBack as a JSON string. init builds the sign-in
 * client and the BillingClient and starts the billing connection. getItemsInfo starts a chain of
 * SKU detail queries (recharge, then ad-VIP, then VIP) that fills itemList, which pay later
 * searches to launch a billing flow. Purchases reaching the listener are consumed, and each
 * consumed one is reported to analytics and, when player data was given, sent with its signature
 * to a server. pay sets payItem and playerParams, which the consume callbacks read later, so pay
 * must run before the purchase completes.
 */
package com.unity3d.player.sdk.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.billing.util.IabHelper;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.safedk.android.utils.Logger;
import com.unity3d.player.sdk.sdkManager;
import com.unity3d.player.sdk.youmengSdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class googlePlaySdk {

    /**
     * Created on the first getInstance call. The null check has no locking around it.
     */
    private static googlePlaySdk _instance = null;

    private googlePlaySdk() {
    }
    public static googlePlaySdk getInstance() {
        if (null == _instance) {_instance = new googlePlaySdk();}
        return _instance;
    }


    protected  IabHelper mHelper = null;
    public static final int RC_RECOVERABLE = 9002;
    public static final int RC_SIGN_IN = 9001;
    private FirebaseAuth mAuth;
    public GoogleSignInAccount mAccount;
    static final int RC_REQUEST = 10001;
    /**
     * Stores the FirebaseAuth that firebaseAuthWithGoogle uses, so it must run before a successful
     * loginBack. Otherwise mAuth is still null there.
     */
    public void  initInfo()
    {
        mAuth = FirebaseAuth.getInstance();
        // FirebaseApp.getInstance throws IllegalStateException if the default Firebase app has not
        // been initialized. Calling it here makes that surface now rather than during login.
        FirebaseApp.getInstance();
    }
    /**
     * Consumes each purchase asynchronously by its token so the same in-app item can be bought
     * again. A null list returns at once. Each callback finds its purchase again through the token
     * the library hands back.
     */
    void consumeItems(List<Purchase> purchases)
    {
        if(purchases == null)
        {
            return;
        }
        for (int i = 0;i < purchases.size();i++)
        {
            final Purchase purchase = purchases.get(i);
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            // 消耗商品
            mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if(billingResult != null)
                    {
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            Log.d("googlePlaySdk", "consumeItems ok");
                            // outToken is the token that was consumed, looked up in the same list
                            // captured by this callback. A purchase is reported only if the lookup
                            // finds it.
                            Purchase verPurchase = getConsumeItem(purchases, outToken);
                            if(verPurchase != null)
                            {
                                // payItem is set only by pay. Purchases consumed without an
                                // earlier pay call skip analytics, and when several purchases are
                                // consumed together, every report uses the same payItem.
                                if(payItem != null)
                                {
                                    try {
                                        JSONObject payInfo = new JSONObject();
                                        payInfo.put("plat","googleplay");
                                        payInfo.put("currency",payItem.getPrice());
                                        payInfo.put("price",payItem.getPrice());
                                        payInfo.put("productId", payItem.getSku());

                                        youmengSdk.getInstance().count("paySucc", payInfo.toString());

                                        Map<String, Object> eventValue = new HashMap<String, Object>();
                                        // Prices arrive in micros, so dividing by 1,000,000 gives
                                        // the unit amount. For example, 990000 micros logs and
                                        // reports 0.99.
                                        Log.d("googlePlaySdk", "price:" + payItem.getOriginalPriceAmountMicros() / 1000000.d);
                                        Log.d("googlePlaySdk", "priceCode:" + payItem.getPriceCurrencyCode());
                                        eventValue.put(AFInAppEventParameterName.REVENUE, payItem.getOriginalPriceAmountMicros() / 1000000.d);
                                        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "pointBuy");
                                        eventValue.put(AFInAppEventParameterName.CONTENT_ID, payItem.getSku());
                                        eventValue.put(AFInAppEventParameterName.CURRENCY, payItem.getPriceCurrencyCode());
                                        AppsFlyerLib.getInstance().logEvent(sdkManager.getInstance().getAppActivity(),  "af_purchase", eventValue);

                                    }
                                    catch (org.json.JSONException e) {

                                    }
                                }

                                // Server verification runs only when pay stored non-null player
                                // data.
                                if(playerParams != null)
                                {
                                    // Both the signature and the original purchase JSON must be
                                    // non-empty before anything is sent.
                                    if(verPurchase.getSignature().length() != 0 && verPurchase.getOriginalJson().length() != 0)
                                    {
                                        try {
                                            JSONObject m_JsonValue=new JSONObject(verPurchase.getOriginalJson());
                                            // JSONObject.put replaces any developerPayload already
                                            // present in the purchase JSON with the player data.
                                            m_JsonValue.put("developerPayload",playerParams);
                                            verifyItem(m_JsonValue.toString(), verPurchase.getSignature());
                                        }
                                        catch (org.json.JSONException e) {

                                        }

                                    }
                                }
                            }
                        }
                        else
                        {
                            // A failed consume is only logged. No payBack is sent on this path.
                            Log.d("googlePlaySdk", "consumeItems error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                        }
                    }
                    else
                    {
                        Log.d("googlePlaySdk", "consumeItems ==== null");
                    }
                }
            });
        }

    }

    protected GoogleSignInClient googleClient = null;
    protected BillingClient mBillingClient = null;
    /**
     * Accumulates SkuDetails from every successful query and is never cleared, so pay's linear
     * search returns the first entry whose SKU matches.
     */
    protected List<SkuDetails> itemList = new ArrayList<SkuDetails>();

    /**
     * Must run before login, pay or any inventory query, because those use googleClient or
     * mBillingClient without checking them for null.
     */
    public void init(final Activity activity, int nPermission)
    {
        //***********谷歌登录*****************
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleClient = GoogleSignIn.getClient(activity, gso);
        // Routes purchase results. OK consumes the returned purchases. ITEM_ALREADY_OWNED consumes
        // what the store says is owned, so the item can be bought again. Every other code,
        // including a user cancel, reports FAILED through payBack. A null result is only logged.
        PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                if(billingResult != null)
                {
                    Log.d("googlePlaySdk", "ResponseCode" + billingResult.getResponseCode());
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        Log.d("googlePlaySdk", "pay ok");

                        consumeItems(purchases);
                    }
                    else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                    {
                        // Asks the billing client for the in-app purchases it currently reports as
                        // owned, and consumes that list the same way.
                        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        consumeItems(result.getPurchasesList());
                    }
                    else
                    {
                        Log.d("googlePlaySdk", "pay error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                        payBack(sdkManager.ErrorCode.FAILED.ordinal());
                    }
                }
                else
                {
                    Log.d("googlePlaySdk", "pay ==== null");
                }
            }
        };

        // The library's builder requires enablePendingPurchases. The listener passed here receives
        // every purchase update from this client.
        mBillingClient = BillingClient.newBuilder(activity).setListener(mPurchasesUpdatedListener).enablePendingPurchases().build();
        Log.d("googlePlaySdk", "begin startConnect0");

        Log.d("googlePlaySdk", "begin startConnect");
        // The connection completes asynchronously. Until it does, isReady is false and
        // queryInventory does nothing.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult != null)
                {
                    if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK )
                    {
                        Log.d("googlePlaySdk", "Connection ok");
                    }
                    else
                    {
                        Log.d("googlePlaySdk", "Connection error:" + billingResult.getDebugMessage() + "====" + billingResult.getResponseCode());
                    }
                }
                else
                {
                    Log.d("googlePlaySdk", "Connection ==== null");
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("googlePlaySdk", "disconnected");
            }
        });
    }

    public void Destroy()
    {

    }

    /**
     * Player data from the latest pay call. If it is null, consumed purchases are not sent for
     * verification.
     */
    protected String playerParams = null;
    protected SkuDetails payItem = null;
    protected boolean iap_is_ok = false;


    /**
     * login starts the sign-in activity with the LOGIN ordinal as its request code, so that value
     * is matched here. resultCode is not checked; loginBack reads the outcome from the intent
     * itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == sdkManager.ActionMode.LOGIN.ordinal()) {
            loginBack(requestCode, data);
        }
    }
    /**
     * Linear search comparing tokens exactly. Returns null when no purchase carries outToken.
     * outToken must be non-null, since compareTo is called on it.
     */
    Purchase getConsumeItem(List<Purchase> purchases, String outToken)
    {
        for(int i = 0;i < purchases.size();i++)
        {
            Purchase purchase = purchases.get(i);
            if(outToken.compareTo(purchase.getPurchaseToken()) == 0)
            {
                return purchase;
            }
        }
        return null;
    }
    /**
     * The request code sent is always the LOGIN ordinal, which is what onActivityResult expects.
     */
    public void login(final Activity activity, int requestCode)
    {
        Intent signInIntent = googleClient.getSignInIntent();
        safedk_Activity_startActivityForResult(activity, signInIntent, sdkManager.ActionMode.LOGIN.ordinal());
        Log.d("googlePlaySdk", "signInSilently(): normal");
    }

    /**
     * Signs out of Firebase only. googleClient and mAccount are left as they are.
     */
    public void loginOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Parses a JSON object and collects its values, not its keys. For example,
     * {"a":"sku1","b":"sku2"} yields ["sku1","sku2"]. A parse error is swallowed, so no query
     * starts and no callback is made.
     */
    public void getItemsInfo(final Activity activity, String itemsList)
    {
        try {
            JSONObject itemsJson = new JSONObject(itemsList);
            List<String> skuList = new ArrayList<String> ();
            Iterator<String> iterator= itemsJson.keys();
            while(iterator.hasNext()) {
                String itemID=iterator.next();
                skuList.add(itemsJson.getString(itemID));
            }
            queryInventoryAsync(skuList);
        }
        catch (org.json.JSONException e) {

        }

    }

    /**
     * Reports SUCCESS through payBack before contacting the server, so the caller's result does
     * not depend on the HTTP outcome. The purchase data and signature then go out as query
     * parameters of a GET request.
     */
    private void verifyItem(String purchaseData, String purchaseSignature) {
        payBack(sdkManager.ErrorCode.SUCCESS.ordinal());
        try {
            // the request is made on the calling thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            // Relaxes this thread's StrictMode policy so the blocking network call below is not
            // rejected when it runs on a thread that forbids network access.
            StrictMode.setThreadPolicy(policy);
            String httppost="http://pay.example/d_php/recharge/google_recharge.php?";
            // Both values are URL-encoded as UTF-8 so JSON characters survive in the query string.
            // For example, '{' becomes %7B and '"' becomes %22.
            String httpparams="inAppPurchaseData="+URLEncoder.encode(purchaseData, "UTF-8")+
                    "&inAppPurchaseDataSignature="+URLEncoder.encode(purchaseSignature, "UTF-8");
            URL url = new URL(httppost+httpparams);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            //设定连接超时
            httpUrlConnection.setConnectTimeout(5000);
            //设定请求方式
            httpUrlConnection.setRequestMethod("GET");
            httpUrlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
            //连接
            httpUrlConnection.connect();
            // getResponseCode sends the request and waits for the status line. The status is only
            // logged.
            int responseCode=httpUrlConnection.getResponseCode();
            if(responseCode==200){
                Log.d("googlePlaySdk", "post http succeed");
            }else{
                Log.d("googlePlaySdk", "post http failed:" + responseCode);
            }
            httpUrlConnection.disconnect();
        }catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores playerData, then searches itemList for an exact SKU match and launches the billing
     * flow for it. If no match exists, for example because the SKU queries have not returned yet,
     * it returns without a flow or a payBack.
     */
    public void pay(final Activity activity, int payType, String itemId, int count, String playerData)
    {
        playerParams = playerData;
        Log.d("googlePlaySdk", "pay0");

        if(itemList != null)
        {
            Log.d("googlePlaySdk", "pay2");
            for (int i = 0; i < itemList.size(); i++)
            {
                SkuDetails item = itemList.get(i);
                Log.d("googlePlaySdk", "pay21:" + item.getSku());
                Log.d("googlePlaySdk", "pay22:" + itemId);
                if(itemId.compareTo(item.getSku()) == 0)
                {
                    Log.d("googlePlaySdk", "pay3");
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(item)
                            .build();
                    // The result returned here is not checked. The purchase outcome arrives
                    // through the PurchasesUpdatedListener set up in init.
                    mBillingClient.launchBillingFlow(activity, flowParams);
                    try {
                        JSONObject payClickInfo = new JSONObject();
                        payClickInfo.put("plat","googleplay");
                        payClickInfo.put("currency",item.getPrice());
                        payClickInfo.put("price",item.getPrice());
                        payClickInfo.put("productId", item.getSku());

                        // Remembered so the consume callback can report price, currency and SKU
                        // for this purchase.
                        payItem = item;
                        youmengSdk.getInstance().count("payClick", payClickInfo.toString());
                    }
                    catch (org.json.JSONException e) {

                    }



                    return;
                }
            }

        }
    }

    /**
     * Wraps the code as {"code":n} and hands it to sdkManager under the PAY action. n is an
     * ErrorCode ordinal.
     */
    public void payBack(int code)
    {
        Log.d("googlePlaySdk", "payBack code:" + code);
        try {
            JSONObject info = new JSONObject();
            info.put("code", code);
            sdkManager.getInstance().doActionBack(sdkManager.ActionMode.PAY.ordinal(), info.toString());
        }
        catch (org.json.JSONException e) {
        }
    }
    /**
     * These lists double as one-shot flags. Each query method fills its list, queries it, then
     * nulls it, so each group is queried at most once per instance, and a null list marks that
     * stage as done.
     */
    List<String> checkRecharge = new ArrayList<String>();
    List<String> checkAdVip = new ArrayList<String>();
    List<String> checkVip = new ArrayList<String>();
    /**
     * First stage of the SKU chain, querying the recharge group. The skuLists argument is not
     * read.
     */
    public void  queryInventoryAsync(List<String> skuLists)
    {
        if(checkRecharge == null)
        {
            return;
        }

        checkRecharge.add("selleza.basketball.googleplay.60");
        checkRecharge.add("selleza.basketball.googleplay.300");
        checkRecharge.add("selleza.basketball.googleplay.680");
        checkRecharge.add("selleza.basketball.googleplay.1280");
        checkRecharge.add("selleza.basketball.googleplay.1980");
        checkRecharge.add("selleza.basketball.googleplay.3280");
        checkRecharge.add("selleza.basketball.googleplay.6480");

        // The query is issued before the list is cleared and nulled, so repeated calls return
        // early at the null check.
        queryInventory(checkRecharge);
        checkRecharge.clear();
        checkRecharge = null;
    }

    /**
     * Second stage, started from the first query's response while checkAdVip is still non-null.
     */
    public void queryInventoryAsyncAdVip()
    {
        if(checkAdVip == null)
        {
            return;
        }
        checkAdVip.add("selleza.basketball.googleplay.vipold7");
        checkAdVip.add("selleza.basketball.googleplay.vipold30");
        checkAdVip.add("selleza.basketball.googleplay.vipold90");

        checkAdVip.add("selleza.basketball.googleplay.vip7");
        checkAdVip.add("selleza.basketball.googleplay.vip30");
        checkAdVip.add("selleza.basketball.googleplay.vip90");

        Log.d("googlePlaySdk", "queryInventoryAsyncAdVip");
        queryInventory(checkAdVip);
        checkAdVip.clear();
        checkAdVip = null;
    }
    /**
     * Third stage, started from a response that arrives once checkAdVip is already null. After its
     * own response, checkVip is null, so the chain ends.
     */
    public void queryInventoryAsyncVip()
    {
        if(checkVip == null)
        {
            return;
        }
        checkVip.add("selleza.basketball.googleplay.gift1");
        checkVip.add("selleza.basketball.googleplay.gift2");
        checkVip.add("selleza.basketball.googleplay.gift3");
        checkVip.add("selleza.basketball.googleplay.gift4");
        checkVip.add("selleza.basketball.googleplay.gift5");
        checkVip.add("selleza.basketball.googleplay.gift6");
        Log.d("googlePlaySdk", "queryInventoryAsyncVip");
        queryInventory(checkVip);
        checkVip.clear();
        checkVip = null;
    }

    /**
     * Issues nothing when billing is not ready. Because callers null their list afterwards, that
     * group is not retried.
     */
    public void queryInventory(List<String> skuList)
    {
        if(mBillingClient.isReady())
        {
            Log.d("googlePlaySdk", "isReady");
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList).setType(BillingClient.SkuType.INAPP)  //商品类型-商品
                    .build();
            mBillingClient.querySkuDetailsAsync(params,
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(
                                BillingResult billingResult,
                                List<SkuDetails> skuDetailsList) {

                            // Process the result.
                            if(billingResult != null)
                            {
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                {
                                    try {
                                        // An empty result stops the chain here, so later stages
                                        // never run and no GETINFO callback is made for this
                                        // group.
                                        if (!skuDetailsList.isEmpty()) {

                                            for (int i = 0;i < skuDetailsList.size();i++)
                                            {
                                                itemList.add(skuDetailsList.get(i));
                                            }
                                            // Builds {"code":0, sku: price, ...} for this group
                                            // only. The caller can therefore receive up to three
                                            // GETINFO callbacks, one per stage.
                                            JSONObject info = new JSONObject();
                                            info.put("code",0);
                                            for(SkuDetails sd : skuDetailsList){
                                                Log.d("googlePlaySdk", "list:" + sd.getSku());
                                                Log.d("googlePlaySdk", "list2:" + sd.getPrice());
                                                info.put(sd.getSku(), sd.getPrice());
                                            }
                                            sdkManager.getInstance().doActionBack(sdkManager.ActionMode.GETINFO.ordinal(), info.toString());

                                            // Chooses the next stage. After the recharge response,
                                            // checkAdVip is non-null, so the ad-VIP group runs.
                                            // After that response, checkAdVip is null, so the VIP
                                            // group runs.
                                            if (checkAdVip == null) {
                                                queryInventoryAsyncVip();
                                            } else {
                                                queryInventoryAsyncAdVip();
                                            }
                                        }
                                    }
                                    catch (org.json.JSONException e) {

                                    }

                                }
                            }



                        }
                    });
        }
    }

    /**
     * Reads the sign-in result from the intent and reports it under the LOGIN action. A null
     * intent returns early, without any callback to sdkManager.
     */
    public void loginBack(int requestCode, Intent data) {
        if(data == null)
        {
            Log.d("googlePlaySdk", "login inetnt is null");
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        try {
            JSONObject loginInfo = new JSONObject();

            if (result.isSuccess()) {
                // The signed in account is stored in the result.
                mAccount = result.getSignInAccount();
                Log.d("googlePlaySdk", "onActivityResult: sign in success: " + mAccount.getIdToken());
                Log.d("googlePlaySdk", "onActivityResult: sign in success2: " + mAccount.getId());



                loginInfo.put("code", sdkManager.ErrorCode.SUCCESS.ordinal());

                JSONObject loginInfoData = new JSONObject();
                // Prefixes the account id, so an id of 123 becomes GP123.
                loginInfoData.put("openId", "GP" + mAccount.getId());
                loginInfoData.put("accessToken", mAccount.getIdToken());
                // data is stored as a JSON string nested inside loginInfo, so the receiver parses
                // it a second time.
                loginInfo.put("data", loginInfoData.toString());

                // Starts the Firebase sign-in asynchronously. Its outcome is only logged and does
                // not change the login result reported below.
                firebaseAuthWithGoogle(mAccount.getIdToken());
            }
            else {
                Log.d("googlePlaySdk", "onActivityResult: sign in failed" );

                loginInfo.put("code", sdkManager.ErrorCode.FAILED.ordinal());
                JSONObject sdkerrorInfo = new JSONObject();
                String statusCode = "" + result.hashCode();
                // The key is the GOOGLEPLAY ordinal followed by _errorcode.
                sdkerrorInfo.put("" + sdkManager.SdkPat.GOOGLEPLAY.ordinal() + "_errorcode", statusCode);
                youmengSdk.getInstance().count("loginSdk_failed", sdkerrorInfo.toString());
            }
            sdkManager.getInstance().doActionBack(sdkManager.ActionMode.LOGIN.ordinal(), loginInfo.toString());

        }
        catch (org.json.JSONException e) {
            Log.d("facebookSdk", "error json");
        }
    }

    /**
     * Requires mAuth from initInfo. Passing an activity makes the listener activity-scoped, so it
     * is removed when that activity stops.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(sdkManager.getInstance().getAppActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            Log.d("googlePlaySdk", "signInWithCredential:success");
                            mAuth.getCurrentUser();
                        } else {
                            Log.w("googlePlaySdk", "signInWithCredential:failure",
                                    task.getException());
                        }
                    }
                });
    }

    /**
     * Logs the call, then starts the activity for a result. A null intent returns without starting
     * anything, so no onActivityResult follows.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
        {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
