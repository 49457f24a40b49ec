package selleza.basketball.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syretix.tw.CYAndroidSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    @Test
    public void startInitsServicesBillingAndSdks() {
        assertTrue(UnityPlayer.currentActivity == activity);
        assertTrue(logs("Crasheye").contains("init YOUR_CRASHEYE_APP_KEY"));
        assertTrue(umeng().contains("init YOUR_UMENG_APP_KEY google 1"));
        assertNotNull(CYAndroidSDK.getLabHelper());
        assertTrue(logs("Unity GoolePay info").contains("queryInventoryAsync success."));
        assertTrue(activity.GetSankBoxFlag());
        assertEquals("[PlatformListener.onAdCallBack(setAdUnitId|0)]", unity().toString());
    }
}
