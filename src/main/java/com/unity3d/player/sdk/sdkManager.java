/*
 * Starts the Google Play, Facebook, Twitter, AdMob and AppsFlyer integrations from one call, hands
 * every activity result to the Google Play, Facebook and Twitter SDKs, and sends their answers
 * back to Unity. One lazily created instance serves all callers and keeps no state of its own,
 * reading the current activity from UnityPlayer on each call.
 */
package com.unity3d.player.sdk;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.sdk.ads.admob;
import com.unity3d.player.sdk.appflyer.appflyerMgr;
import com.unity3d.player.sdk.facebook.facebookSdk;
import com.unity3d.player.sdk.googleplay.googlePlaySdk;
import com.unity3d.player.sdk.twitter.twitterSdk;

/**
 * Joins the SDKs to the app: the start sets them going, activity results are handed on to
 * them, and their answers reach Unity's "PlatformListener" as "action|json".
 */
public class sdkManager {
    public enum SdkPat {GOOGLEPLAY, FACEBOOK, TWITTER}

    public enum ActionMode {LOGIN, PAY, GETINFO}

    public enum ErrorCode {SUCCESS, FAILED}

    private static sdkManager _instance;

    private sdkManager() {
    }

    public static sdkManager getInstance() {
        if (_instance == null) {
            _instance = new sdkManager();
        }
        return _instance;
    }

    public Activity getAppActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * The Google Play SDK gets initInfo before init; Facebook and Twitter are started with LOGIN
     * passed as its ordinal, 0.
     */
    public void init(Activity activity) {
        googlePlaySdk.getInstance().initInfo();
        googlePlaySdk.getInstance().init(activity, 0);
        facebookSdk.getInstance().init(activity, ActionMode.LOGIN.ordinal());
        twitterSdk.getInstance().init(activity, ActionMode.LOGIN.ordinal());
        admob.init(activity);
        appflyerMgr.init(activity);
    }

    /**
     * Each result goes to all three SDKs in turn, whatever its request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        googlePlaySdk.getInstance().onActivityResult(requestCode, resultCode, data);
        facebookSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        twitterSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In the tests action is an ActionMode ordinal: a paid Google Play order arrives as
     * "1|{"code":0}" and a price as "2|{...}".
     */
    public void doActionBack(int action, String json) {
        UnityPlayer.UnitySendMessage("PlatformListener", "doActionBack", action + "|" + json);
    }
}
