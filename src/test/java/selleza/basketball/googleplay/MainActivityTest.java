/*
 * Checks MainActivity on Robolectric's shadows: what start-up sets going, how input is gated
 * before and after EnableTouchEvent, the exit prompt on Back, network and device queries, OBB
 * answers, the waiting dialog, login state, restart, destroy, and how activity results are routed
 * by CYAndroidSDK.PayWay. Each test begins from the activity AppTest has already started.
 */
package selleza.basketball.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.syretix.tw.CYAndroidSDK;
import com.syretix.tw.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

public class MainActivityTest extends AppTest {
    private static final KeyEvent KEY_A = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A);
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Counts events passed on to the player, read from the full Unity log since unity() drops
     * them.
     */
    private static int injected() {
        return (int) logs("Unity").stream().filter(m -> m.startsWith("injectEvent")).count();
    }

    private static MotionEvent touch() {
        // A single-pointer down at (1,1) with zero times and no meta state, built afresh on each
        // call.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
    }

    @Test
    public void startInitsServicesBillingAndSdks() {
        assertTrue(UnityPlayer.currentActivity == activity);
        assertTrue(logs("Crasheye").contains("init YOUR_CRASHEYE_APP_KEY"));
        assertTrue(umeng().contains("init YOUR_UMENG_APP_KEY google 1"));
        assertTrue(logs("Unity GoolePay info").contains("queryInventoryAsync success."));
        assertTrue(logs("googlePlaySdk").contains("Connection ok"));
        // Start-up leaves GetSankBoxFlag true; the next test shows pay_environment set to true
        // turning it false.
        assertTrue(activity.GetSankBoxFlag());
        // Exactly one Unity message after start-up, which is why other tests index past position
        // 0.
        assertEquals("[PlatformListener.onAdCallBack(setAdUnitId|0)]", unity().toString());
    }

    @Test
    public void payEnvironmentTrueIsNotSandbox() {
        // The flag is read when an activity is created, so a second activity is built after the
        // metadata change.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("pay_environment", true);
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().GetSankBoxFlag());
    }

    @Test
    public void inputIsSwallowedWhileDisabledButVolumeKeys() {
        // Before touch is enabled, every dispatch and handler reports the event consumed, nothing
        // reaches the player, and even Back shows no exit dialog.
        assertTrue(activity.dispatchKeyEvent(BACK));
        assertTrue(activity.dispatchTouchEvent(touch()));
        assertTrue(activity.dispatchGenericMotionEvent(touch()));
        assertTrue(activity.dispatchTrackballEvent(touch()));
        assertTrue(activity.dispatchKeyShortcutEvent(KEY_A));
        assertTrue(activity.dispatchPopulateAccessibilityEvent(AccessibilityEvent.obtain()));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, KEY_A));
        assertTrue(activity.onTouchEvent(touch()));
        assertTrue(activity.onGenericMotionEvent(touch()));
        assertEquals(0, injected());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Volume up still reaches the player while touch is disabled: one injected event.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, injected());
    }

    @Test
    public void enabledInputReachesTheUnityPlayer() {
        // EnableTouchEvent answers true; afterwards each of the three calls injects one event,
        // giving 3.
        assertTrue(activity.EnableTouchEvent(true));
        activity.dispatchTouchEvent(touch());
        activity.onKeyUp(KeyEvent.KEYCODE_A, KEY_A);
        activity.onGenericMotionEvent(touch());
        assertEquals(3, injected());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        activity.EnableTouchEvent(true);
        assertTrue(activity.dispatchKeyEvent(BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the game?", shadowOf(exit).getMessage().toString());
        // Cancelling closes the dialog and keeps the process; the second round shows onKeyDown
        // asks too, and confirming kills the process.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void mobileOperatorAndNetworkSpeed() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) MainActivity.context.getSystemService(Context.TELEPHONY_SERVICE);
        // No active network gives "unknown networks!"; Wi-Fi gives "WIFI" whatever the telephony
        // state.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("unknown networks!", activity.GetMobileOper());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", activity.GetMobileOper());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile the answer is an operator name plus a generation suffix: this SIM code with
        // UMTS gives "Unicom_3G", an unlisted one with LTE "unknown_4G", and with NR the answer is
        // just "unknown".
        shadowOf(tm).setSimOperator("46001");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("Unicom_3G", activity.GetMobileOper());
        shadowOf(tm).setSimOperator("99999");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("unknown_4G", activity.GetMobileOper());
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        assertEquals("unknown", activity.GetMobileOper());
    }

    @Test
    public void deviceModelAndMacAddress() {
        assertEquals(Build.MODEL, activity.GetMobileSystemHardware());
        // busybox ifconfig runs on this machine: its first HWaddr, or the error form where none has one.
        String uuid = activity.GetAndrodiDeviceUUID();
        // The uuid doubles as the assertion message, so a failure shows the value actually
        // returned.
        assertTrue(uuid, uuid.matches("[0-9A-Fa-f]{12}") || uuid.equals("error_can't_get_mac_addr:" + Build.MODEL));
        // A command that cannot run gives no line, as no match does, so the error form follows.
        assertNull(activity.callCmd("no-such-command-here ifconfig", "HWaddr"));
    }

    @Test
    public void obbNotMountedAnswers() throws Exception {
        // Robolectric's host has no OBB directory (getObbDir() is null), so only StorageManager's answers run here.
        java.io.File file = new java.io.File(activity.getFilesDir(), "main.5.obb");
        file.createNewFile();
        String obb = file.getPath();
        // A plain file is no mounted OBB: no mounted path and not mounted, yet the mount request
        // answers true.
        assertNull(activity.UnityGetMountedPath(obb));
        assertFalse(activity.isUnityPathMount(obb));
        assertTrue(activity.UnityMountObb(obb));
    }

    @Test
    public void secondWaitingDialogIsStoppedToo() {
        activity.startWaiting();
        Dialog first = ShadowDialog.getLatestDialog();
        // A second startWaiting dismisses the first dialog and keeps the new one in the static
        // mAutoLoginWaitingDlg, which stopWaiting then hides.
        activity.startWaiting();
        assertFalse(first.isShowing());
        assertTrue(MainActivity.mAutoLoginWaitingDlg.isShowing());
        activity.stopWaiting();
        assertFalse(MainActivity.mAutoLoginWaitingDlg.isShowing());
    }

    @Test
    public void loginStateAndResumeTimestamp() throws InterruptedException {
        activity.MSDKLogin(2);
        assertTrue(activity.isLogin);
        assertEquals(2, activity.loginPlat);
        // Resume refreshes the start-up timestamp in milliseconds: with started at 1000, a 5 ms
        // sleep means at least 1005 after resume.
        long started = activity.getTimeStampOfStartup();
        Thread.sleep(5);
        controller.pause().resume();
        assertTrue(activity.getTimeStampOfStartup() >= started + 5);
    }

    @Test
    @SuppressWarnings("removal")
    public void restartSetsAlarmThenExits() {
        // Allows every permission check, so installing and removing it succeed, but turns
        // System.exit into a SecurityException carrying the status.
        SecurityManager exitGuard = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(exitGuard);
        long before = System.currentTimeMillis();
        try {
            activity.ReStart();
        } catch (SecurityException exit) {
            // ReStart is expected to call System.exit(0); removing the manager in finally lets the
            // rest of the run exit normally.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm is due one second after the call: with before at 5000, its trigger must lie
        // between 6000 and the current time plus 1000.
        assertTrue(alarm.getTriggerAtMs() >= before + 1000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 1000);
        assertEquals(AlarmManager.RTC, alarm.getType());
        Intent launch = shadowOf(alarm.operation).getSavedIntent();
        // The pending intent relaunches MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void activityResultsRouteByPayWay() throws Exception {
        // PayWay 1 sends the result to the in-app billing helper, seen in its log with request
        // code 7 and RESULT_OK (-1).
        CYAndroidSDK.PayWay = 1;
        result(7, -1, null);
        assertTrue(logs("IabHelper").contains("handleActivityResult(7,-1)"));
        CYAndroidSDK.PayWay = 2;
        // PayWay 2 with request code 1 hands the SDKRESULT JSON to the second-pay callback;
        // request code 0 with no data reaches googlePlaySdk's login handling.
        result(1, 1, new Intent().putExtra("SDKRESULT", "{\"RCODE\":\"0001\"}"));
        assertTrue(logs("Unity GoolePay info").contains("secondPayCallback success."));
        result(0, 0, null);
        assertTrue(logs("googlePlaySdk").contains("login inetnt is null"));
    }

    @Test
    public void destroyReleasesBillingAndEndsProcess() {
        // Destroy releases the billing helper and kills the process.
        controller.destroy();
        assertNull(CYAndroidSDK.getIabHelper());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
