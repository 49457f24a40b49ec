// Stand-in for Twitter Kit sign-in (not served): see identity/TwitterAuthClient.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }
}
