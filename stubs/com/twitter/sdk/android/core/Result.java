// Stand-in for Twitter Kit sign-in (not served): see identity/TwitterAuthClient.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
