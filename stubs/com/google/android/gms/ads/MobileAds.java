// Stand-in for the AdMob ads SDK (not served): see FullScreenAd.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        FullScreenAd.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
