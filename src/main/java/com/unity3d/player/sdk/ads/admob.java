/*
 * Loads and shows Google Mobile Ads app-open, interstitial and rewarded ads against one stored
 * Activity, reporting outcomes to adManager and counting events through youmengSdk. init must run
 * first: it stores the Activity that every load and show uses, and it starts one load of each
 * format only after the SDK reports that initialization is complete. Each loaded ad waits in a
 * static field. The show methods run on the UI thread and check that field; if an ad is ready they
 * show it, and if not they start a reload and report "1" to adManager. Interstitial and rewarded
 * ads are cleared and reloaded on dismiss, while the app-open ad is only cleared.
 */
package com.unity3d.player.sdk.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.unity3d.player.sdk.adManager;
import com.unity3d.player.sdk.youmengSdk;

public class admob {
    /**
     * Labels set by setParam and joined into event names by recoredSuccess; if setParam was never
     * called, concatenation yields names such as "null_Reward_Success".
     */
    public static String GameType;
    public static String AdType;

    /**
     * Ad unit ids are read at each load call, so changing them affects the next load, not an ad
     * already held.
     */
    public static String insertAdId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardAdId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    public static String openAdId = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";

    /**
     * Each field holds the loaded ad of its format, or null when none is ready; load callbacks
     * write these fields, and dismissal or a failed load clears them.
     */
    private static InterstitialAd m_interstitialAd;
    private static RewardedAd m_rewardAd;

    private static AppOpenAd m_openAd;
    /**
     * Set only by init; every load and show method dereferences it, so calling a show method
     * before init throws NullPointerException.
     */
    private static Activity appActivity;

    public static Boolean isGetReward;

    public static void init(Activity activity) {
        appActivity = activity;

        // Loads start inside the completion callback rather than right after initialize, so no ad
        // request is made before the SDK is ready.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("admob", "initializeOk");
                loadOpenAd();
                loadInsertAd();
                loadRewardAd();
            }
        });
    }

    public static void setParam(String gameType, String adType) {
        GameType = gameType;
        AdType = adType;
    }

    public static void recoredClick() {
    }

    /**
     * Adds two counts, e.g. GameType "level2" and AdType "video" give "level2_Reward_Success" and
     * "level2_AD_video".
     */
    public static void recoredSuccess() {
        youmengSdk.getInstance().count(GameType + "_Reward_Success");
        youmengSdk.getInstance().count(GameType + "_AD_" + AdType);
    }

    private static void showToast(String tip) {
        System.out.println(tip);
    }

    private static void loadOpenAd() {
        AdRequest request = new AdRequest.Builder().build();

        // Loads with the Application context in landscape orientation; on success adManager gets
        // "setAdUnitId" with "0". A failed load is not retried here, so openAdShow does nothing
        // until another load succeeds.
        AppOpenAd.load(appActivity.getApplication(), openAdId , request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        Log.d("admob", "OpenAd loaded");
                        m_openAd = ad;
                        adManager.getInstance().onAdCallBack("setAdUnitId", "0");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        Log.d("admob", "OpenAd loadedFailed" + e.getMessage());
                        m_openAd = null;
                    }
        });
    }

    public static void openAdShow() {
        // Unlike the other show methods, this one reports nothing to adManager and starts no
        // reload when no app-open ad is held.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_openAd != null)
                {
                    youmengSdk.getInstance().count("adOpening", "1");
                    // The callback is attached before show so the dismissal is observed; dismissal
                    // clears the field so the same ad is not shown twice, while a failed show
                    // leaves it in place.
                    m_openAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("admob", "OpenAd DismissedFullScreen");
                            m_openAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError e) {
                            Log.d("admob", "OpenAd FailedDismissedFullScreen "+ e.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("admob", "OpenAd onAdShowedFullScreenContent ");
                        }
                    });

                    m_openAd.show(appActivity);
                }
            }
        });
    }

    private static void loadInsertAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(appActivity, insertAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d("admob", "insertAd onAdLoaded ");
                        m_interstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("admob", "insertAd onAdFailedToLoad " + loadAdError.getMessage());
                        m_interstitialAd = null;
                    }
                });
    }

    public static void InsertAdShow(String AdId) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Two counts keyed by the caller's AdId are recorded only when an ad is actually
                // available.
                if (m_interstitialAd != null) {
                    youmengSdk.getInstance().count("admobInterstitial", AdId);
                    youmengSdk.getInstance().count("insertAdOpen", AdId);
                    m_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("admob", "insertAd onAdDismissedFullScreenContent ");
                            // Clearing and then reloading on dismiss keeps one interstitial queued
                            // for the next call.
                            m_interstitialAd = null;
                            loadInsertAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show does not clear m_interstitialAd, so the next
                            // InsertAdShow retries the same ad object.
                            Log.d("admob", "insertAd onAdFailedToShowFullScreenContent " + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("admob", "insertAd onAdShowedFullScreenContent ");
                        }
                    });
                    SpecialsBridge.interstitialAdShow(m_interstitialAd, appActivity);
                    // "0" is sent as soon as the show is requested, before any showed or dismissed
                    // callback, so it means an ad was available, not that it was seen.
                    adManager.getInstance().onAdCallBack("admobInsertShow", "0");
                } else {
                    // With no ad ready, a load starts and "1" is reported; the ad is not shown
                    // when that load finishes, so the caller must ask again.
                    loadInsertAd();
                    adManager.getInstance().onAdCallBack("admobInsertShow", "1");
                }
            }
        });
    }

    private static void loadRewardAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load has no retry on failure; the next rewardAdShow call with an empty field is what
        // triggers another attempt.
        RewardedAd.load(appActivity, rewardAdId, adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("admob", "rewardAd onAdFailedToLoad " + loadAdError.getMessage());
                        m_rewardAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        Log.d("admob", "rewardAd onAdLoaded ");
                        m_rewardAd = rewardedAd;
                    }
                });
    }

    public static void rewardAdShow(String AdId) {
        Log.d("admob", "rewardAd click ");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read on the UI thread, the same thread that runs the dismiss
                // callback that clears it.
                if (m_rewardAd != null) {
                    m_rewardAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("admob", "onAdShowedFullScreenContent");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("admob", "rewardAd onAdFailedToShowFullScreenContent");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("admob", "rewardAd onAdDismissedFullScreenContent");
                            // Cleared before reloading so a second rewardAdShow during the load
                            // reports "1" instead of showing a dismissed ad.
                            m_rewardAd = null;
                            loadRewardAd();
                        }
                    });

                    // The reward listener runs only when the user earns the reward, so adManager
                    // gets "rewardAd" with "0" for a completed view, separately from the immediate
                    // "admobRewardAdShow" report below.
                    SpecialsBridge.rewardedAdShow(m_rewardAd, appActivity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            Log.d("admob", "rewardAd onUserEarnedReward ");
                            youmengSdk.getInstance().count("admobReward", AdId);
                            youmengSdk.getInstance().count("rewardAdEarned", AdId);
                            adManager.getInstance().onAdCallBack("rewardAd", "0");
                        }
                    });
                    adManager.getInstance().onAdCallBack("admobRewardAdShow", "0");
                }else {
                    // As with interstitials, "1" means nothing was shown, and the load started
                    // here only refills the field for a later call.
                    loadRewardAd();
                    adManager.getInstance().onAdCallBack("admobRewardAdShow", "1");
                }
            }
        });
    }
}
