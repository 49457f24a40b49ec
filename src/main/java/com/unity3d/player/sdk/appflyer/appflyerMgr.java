/*
 * Starts AppsFlyer attribution tracking with a conversion listener that only logs what it
 * receives. init builds the listener and registers it with the dev key and context, and start is
 * then called to begin tracking; start follows init so the listener is in place first.
 */
package com.unity3d.player.sdk.appflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class appflyerMgr {
    public static String LOG_TAG = "appflyerMgr";

    public static void init(Context context)
    {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Both success callbacks log each key and value of the attribution map; nothing is
                // stored or forwarded.
                for (String attrName : conversionData.keySet()) {
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(LOG_TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, context);
        // Uses the same Context given to init; no result of start is checked here.
        AppsFlyerLib.getInstance().start(context);
    }
}
