// Stand-in for Twitter Kit sign-in (not served): see identity/TwitterAuthClient.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    public static void initialize(TwitterConfig config) {
        Log.d("Twitter", "initialize " + config.authConfig.consumerKey + " debug " + config.debug);
    }
}
