/*
 * Drives the AdMob helper and AppsFlyer start-up inside a started MainActivity and checks what
 * Unity and Umeng were told. Ad answers are posted to the main looper, so each show is followed by
 * idle() before checking, and Unity positions start at 1 because position 0 holds the start-up
 * setAdUnitId message.
 */
package selleza.basketball.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.sdk.ads.admob;
import com.unity3d.player.sdk.appflyer.appflyerMgr;

import java.util.List;

import org.junit.Test;

public class AdsTest extends AppTest {
    /**
     * Counts Umeng log lines equal to "onEvent " plus the given text; partial matches do not
     * count.
     */
    private static long count(String event) {
        return umeng().stream().filter(m -> m.equals("onEvent " + event)).count();
    }

    @Test
    public void openAdShowsOnce() {
        admob.openAdShow();
        idle();
        admob.openAdShow();
        idle();
        // Two requests must open the ad once: a single "adOpening 1" event.
        assertEquals(1, count("adOpening 1"));
    }

    @Test
    public void interstitialShowsThenReloads() {
        admob.InsertAdShow("p1");
        idle();
        admob.InsertAdShow("p2");
        idle();
        assertEquals(List.of("PlatformListener.onAdCallBack(admobInsertShow|0)", "PlatformListener.onAdCallBack(admobInsertShow|0)"), unity().subList(1, 3));
        // A product of non-negative counts equals 1 only when every factor is 1, so each event was
        // logged exactly once.
        assertEquals(1, count("admobInterstitial p1") * count("insertAdOpen p1") * count("insertAdOpen p2"));
    }

    @Test
    public void failedLoadsLeaveNoAdToShow() {
        String insertId = admob.insertAdId;
        String rewardId = admob.rewardAdId;
        // The ad unit fields are static and shared with later tests, so the finally block restores
        // them even if a call throws.
        admob.insertAdId = "";
        admob.rewardAdId = "";
        try {
            admob.InsertAdShow("p1");
            admob.rewardAdShow("r1");
            idle();
            admob.InsertAdShow("p2");
            admob.rewardAdShow("r2");
            idle();
        } finally {
            admob.insertAdId = insertId;
            admob.rewardAdId = rewardId;
        }
        assertEquals(List.of("PlatformListener.onAdCallBack(admobInsertShow|1)", "PlatformListener.onAdCallBack(admobRewardAdShow|1)"), unity().subList(4, 6));
        admob.InsertAdShow("p3");
        idle();
        // With the ids restored, the next show still reports 1 and only the one after reports 0:
        // one failed show is expected before an ad is ready again.
        assertEquals("PlatformListener.onAdCallBack(admobInsertShow|1)", unity().get(6));
        admob.InsertAdShow("p4");
        idle();
        assertEquals("PlatformListener.onAdCallBack(admobInsertShow|0)", unity().get(7));
    }

    @Test
    public void rewardedAdEarnsReward() {
        admob.rewardAdShow("r1");
        idle();
        assertEquals(List.of("PlatformListener.onAdCallBack(admobRewardAdShow|0)", "PlatformListener.onAdCallBack(rewardAd|0)"), unity().subList(1, 3));
        assertEquals(1, count("admobReward r1") * count("rewardAdEarned r1"));
    }

    @Test
    public void recordedSuccessCountsGameAndAdType() {
        admob.setParam("g1", "x");
        // Expected to log "<game>_Reward_Success" and "<game>_AD_<type>" from the values set just
        // before.
        admob.recoredSuccess();
        assertEquals(1, count("g1_Reward_Success") * count("g1_AD_x"));
    }

    @Test
    public void appsFlyerInitAndStartRun() {
        appflyerMgr.init(activity);
        assertFalse(AppsFlyerLib.getInstance().isStopped());
    }
}
