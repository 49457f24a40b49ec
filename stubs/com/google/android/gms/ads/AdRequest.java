// Stand-in for the AdMob ads SDK (not served): see FullScreenAd.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
