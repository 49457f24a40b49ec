/*
 * Sends analytics events to Umeng through one lazily created instance, always attaching the
 * activity UnityPlayer currently holds.
 */
package com.unity3d.player.sdk;

import com.umeng.analytics.MobclickAgent;

/** Counts events with Umeng, against the running Unity activity. */
public class youmengSdk {
    private static youmengSdk _instance;

    private youmengSdk() {
    }

    public static youmengSdk getInstance() {
        if (_instance == null) {
            _instance = new youmengSdk();
        }
        return _instance;
    }

    /**
     * Both overloads look the activity up at call time, so events follow whichever activity Unity
     * last set.
     */
    public void count(String event) {
        MobclickAgent.onEvent(sdkManager.getInstance().getAppActivity(), event);
    }

    public void count(String event, String value) {
        MobclickAgent.onEvent(sdkManager.getInstance().getAppActivity(), event, value);
    }
}
