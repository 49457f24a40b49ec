// Stand-in for Twitter Kit sign-in (not served): see identity/TwitterAuthClient.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
