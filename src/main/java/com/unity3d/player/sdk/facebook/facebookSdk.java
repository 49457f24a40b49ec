/*
 * Signs the user in through Facebook Login and reports the outcome as JSON to
 * sdkManager.doActionBack. getInstance lazily creates one shared instance. init must run before
 * login so the login callback is registered, and the host Activity must pass its onActivityResult
 * here so CallbackManager can deliver the login result. login reuses a current unexpired token
 * when one exists and otherwise starts a read-permission login; both paths end in loginBack.
 */
package com.unity3d.player.sdk.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.sdk.sdkManager;
import com.unity3d.player.sdk.youmengSdk;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class facebookSdk {
    private CallbackManager callbackManager = null;
    static final int RC_REQUEST = 10001;
    protected boolean iap_is_ok = false;
    private static facebookSdk _instance;
    private facebookSdk() {
    }
    public static facebookSdk getInstance() {
        if (_instance == null) {
            _instance = new facebookSdk();
        }
        return _instance;
    }

    public void init(Activity appActivity, int requestCode) {
        FacebookSdk.sdkInitialize(appActivity.getApplication());
        AppEventsLogger.activateApp(appActivity.getApplication());
        // Until this runs, onActivityResult drops every result because callbackManager is still
        // null.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("facebookSdk", "onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();
                        Log.d("facebookSdk", "userId:" + accessToken.getUserId());
                        loginBack(sdkManager.ActionMode.LOGIN, sdkManager.ErrorCode.SUCCESS, accessToken);
                    }

                    // A cancelled login sends nothing to sdkManager, so callers waiting on
                    // doActionBack get no reply.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        try {
                            JSONObject object = new JSONObject();
                            // The exception's hash code serves as the error code, under a key
                            // prefixed by the FACEBOOK ordinal, e.g. ordinal 2 gives
                            // {"2_errorcode":"<hash>"}.
                            String errorCode = "" + exception.hashCode();
                            object.put(sdkManager.SdkPat.FACEBOOK.ordinal() + "_errorcode", errorCode);
                            youmengSdk.getInstance().count("loginSdk_failed", object.toString());
                        }catch (JSONException e){
                            Log.d("facebookSdk", "error json");
                        }
                        loginBack(sdkManager.ActionMode.LOGIN, sdkManager.ErrorCode.FAILED, null);
                    }
                });
    }

    public void login(Activity appActivity, int requestCode) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A null or expired token sends the user through the login dialog; otherwise the stored
        // token is reported at once without any dialog.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            LoginManager.getInstance().logInWithReadPermissions(
                    appActivity,
                    Arrays.asList("public_profile"));
        } else {
            Log.d("facebookSdk", "onSuccess2");
            Log.d("facebookSdk", "userId:" + accessToken.getUserId());
            loginBack(sdkManager.ActionMode.LOGIN, sdkManager.ErrorCode.SUCCESS, accessToken);
        }
    }


    public void Destroy() {

    }

    public void loginOut() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success the output looks like {"code":<SUCCESS
     * ordinal>,"data":"{\"openId\":\"FB<userId>\",\"accessToken\":\"<token>\"}"}, with data as an
     * encoded string, not a nested object; the token must be non-null on this path. On failure
     * only code is sent.
     */
    public void loginBack(sdkManager.ActionMode mode, sdkManager.ErrorCode code, AccessToken accessToken) {
        try {
            JSONObject object = new JSONObject();
            if (code == sdkManager.ErrorCode.SUCCESS) {
                object.put("code", sdkManager.ErrorCode.SUCCESS.ordinal());
                JSONObject stringObj = new JSONObject();
                stringObj.put("openId", "FB" + accessToken.getUserId());
                stringObj.put("accessToken", accessToken.getToken());

                object.put("data", stringObj.toString());
            } else {
                object.put("code", sdkManager.ErrorCode.FAILED.ordinal());
            }

            // The action is passed as its ordinal; on a JSONException only a log line is written
            // and doActionBack is not called.
            sdkManager.getInstance().doActionBack(mode.ordinal(), object.toString());
        } catch (JSONException e) {
            Log.d("facebookSdk", "error json");
        }
    }
}
