// Stand-in for Twitter Kit sign-in (not served): see identity/TwitterAuthClient.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }
}
