// Stand-in for the AdMob ads SDK (not served): see FullScreenAd.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
