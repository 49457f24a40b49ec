/*
 * Base for the tests: before each one it clears three SDK singletons and the PlayHost store,
 * creates Firebase's init provider, then builds and shows MainActivity and drains the main looper.
 * Helpers read Android log lines by tag, split them into Unity messages and injected input, and
 * replay activity results through MainActivity's protected callback.
 */
package selleza.basketball.googleplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.syretix.tw.MainActivity;
import com.unity3d.player.sdk.facebook.facebookSdk;
import com.unity3d.player.sdk.googleplay.googlePlaySdk;
import com.unity3d.player.sdk.twitter.twitterSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Starts MainActivity as Android does, in a fresh process, and reads what Unity and Umeng got. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayHost.ShadowPlayServices.class, PlayHost.ShadowBillingBuilder.class})
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Each of these keeps a static _instance that sdkManager.init hands the activity; without
        // clearing, a test would reuse the one set up for an earlier test's activity.
        for (Class<?> singleton : new Class<?>[] {googlePlaySdk.class, facebookSdk.class, twitterSdk.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("_instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Must run before the activity starts, since start-up already reads PlayHost's flags and
        // products.
        PlayHost.reset();
        // Android creates the manifest's providers when the process starts; Robolectric does not.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "selleza.basketball.googleplay.firebaseinitprovider");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void endProcess() {
        // Clears FirebaseApp so the next test's provider starts from none.
        FirebaseApp.clearInstancesForTest();
    }

    /** Android hands an activity result to the running MainActivity. */
    void result(int requestCode, int resultCode, android.content.Intent data) throws Exception {
        // Reflection is needed because onActivityResult is protected and this class is in another
        // package.
        java.lang.reflect.Method onResult = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(activity, requestCode, resultCode, data);
        idle();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, where PlayHost.Store posts its
        // answers; tests call it after every step whose answer comes later.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game's scripts were sent, as "Object.method(message)". */
    static List<String> unity() {
        List<String> sent = logs("Unity");
        // injectEvent lines are input handed on to the player, which MainActivityTest counts
        // apart, so only sent messages remain.
        sent.removeIf(m -> m.startsWith("injectEvent"));
        return sent;
    }

    static List<String> umeng() {
        return logs("Umeng");
    }
}
