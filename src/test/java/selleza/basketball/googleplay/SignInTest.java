/*
 * Drives the Google Play, Facebook and Twitter logins under Robolectric: most tests call an SDK
 * singleton's login, take the screen it started for a result, and answer it through result with
 * that request code. Each outcome is read as the last string in unity(). That string is either a
 * loggedIn success string or FAILED, and FAILED must come with a loginSdk_failed entry in umeng().
 */
package selleza.basketball.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.twitter.sdk.android.core.identity.TwitterSignInActivity;
import com.unity3d.player.sdk.facebook.facebookSdk;
import com.unity3d.player.sdk.googleplay.googlePlaySdk;
import com.unity3d.player.sdk.twitter.twitterSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The sign-in screens' part is played here: each hands back its result to MainActivity. */
public class SignInTest extends AppTest {
    private static final String FAILED = "PlatformListener.doActionBack(0|{\"code\":1})";

    /**
     * The data value is inner JSON written as a string, so its quotes are escaped twice; ("FB77",
     * "fb-token") puts openId FB77 and accessToken fb-token inside it.
     */
    private static String loggedIn(String openId, String token) {
        return "PlatformListener.doActionBack(0|{\"code\":0,\"data\":\"{\\\"openId\\\":\\\"" + openId
                + "\\\",\\\"accessToken\\\":\\\"" + token + "\\\"}\"})";
    }

    private static String last() {
        return unity().get(unity().size() - 1);
    }

    /**
     * Pops the next activity started for a result, so each call uses up one; its request code is
     * the one result must answer with.
     */
    private ShadowActivity.IntentForResult screen(String activityClass) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activityClass, request.intent.getComponent().getClassName());
        return request;
    }

    private void assertFailedAndCounted() {
        assertEquals(FAILED, last());
        assertTrue(umeng().stream().anyMatch(m -> m.startsWith("onEvent loginSdk_failed")));
    }

    @Test
    public void googleSignInReachesUnityAndFirebase() throws Exception {
        googlePlaySdk.getInstance().login(activity, 0);
        ShadowActivity.IntentForResult request = screen("com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        // Id 1001 should come back as open id GP1001, and tokenId should come back as the access
        // token.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1001\",\"tokenId\":\"google-id-token\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o1\",\"grantedScopes\":[\"email\"]}");
        result(request.requestCode, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        assertEquals(loggedIn("GP1001", "google-id-token"), last());
        // Sign-in must also leave a current FirebaseAuth user, which loginOut then clears.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        googlePlaySdk.getInstance().loginOut();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void googleSignInCancelledFails() throws Exception {
        googlePlaySdk.getInstance().login(activity, 0);
        result(screen("com.google.android.gms.auth.api.signin.internal.SignInHubActivity").requestCode, Activity.RESULT_CANCELED, new Intent());
        assertFailedAndCounted();
    }

    @Test
    public void facebookCurrentTokenAnswersAtOnce() {
        // With a current token, login answers at once without opening any screen; user id 77
        // becomes open id FB77.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "77",
                null, null, null, null, null, null, null));
        try {
            facebookSdk.getInstance().login(activity, 0);
            assertEquals(loggedIn("FB77", "fb-token"), last());
        } finally {
            // Cleared in finally so the static token cannot carry into other tests and make their
            // login skip its screen.
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void facebookScreenErrorFails() throws Exception {
        facebookSdk.getInstance().login(activity, 0);
        result(screen("com.facebook.FacebookActivity").requestCode, Activity.RESULT_OK, null);
        assertFailedAndCounted();
    }

    @Test
    public void twitterSignInAndCancel() throws Exception {
        // 140 is the Twitter sign-in request code; answered before any login, it is claimed (true)
        // yet must add nothing, so unity() keeps exactly one entry.
        assertTrue(twitterSdk.getInstance().onActivityResult(140, Activity.RESULT_OK, null));
        assertEquals(1, unity().size());
        String screen = TwitterSignInActivity.class.getName();
        twitterSdk.getInstance().login(activity, 0);
        // User id 12345 comes back as open id TT12345; the user name is not in the expected
        // answer.
        result(screen(screen).requestCode, Activity.RESULT_OK, new Intent().putExtra(TwitterSignInActivity.EXTRA_USER_ID, 12345L)
                .putExtra(TwitterSignInActivity.EXTRA_USER_NAME, "player").putExtra(TwitterSignInActivity.EXTRA_TOKEN, "tt-token"));
        assertEquals(loggedIn("TT12345", "tt-token"), last());
        twitterSdk.getInstance().login(activity, 0);
        result(screen(screen).requestCode, Activity.RESULT_CANCELED, null);
        assertFailedAndCounted();
    }
}
