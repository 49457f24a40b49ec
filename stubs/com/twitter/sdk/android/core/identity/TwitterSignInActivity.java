// Stand-in for Twitter Kit's sign-in screen: no sign-in service is here, so it answers
// RESULT_CANCELED. A signed-in answer is RESULT_OK with the extras named below.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.os.Bundle;

public class TwitterSignInActivity extends Activity {
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "screen_name";
    public static final String EXTRA_TOKEN = "tk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
