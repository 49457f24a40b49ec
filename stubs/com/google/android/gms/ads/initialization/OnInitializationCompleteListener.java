// Stand-in for the AdMob ads SDK (not served): see FullScreenAd.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
