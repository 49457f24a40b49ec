// Stand-in for the AdMob ads SDK (not served). Loads answer on the main looper: an ad for
// any unit id, a LoadAdError for an empty one. show() reports the ad shown, then, as a
// viewer who watches and closes it, the reward (rewarded ads only) and the dismissal.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Function;

public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, Function<String, T> ad) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(ad.apply(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Activity activity, Runnable reward) {
        Log.i("AdMob", "show " + adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        post(() -> {
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
