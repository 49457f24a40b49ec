// Stand-in for Twitter Kit sign-in (not served; the sign-in service is not rebuilt).
// authorize opens the sign-in screen for a result; onActivityResult with that request code
// turns RESULT_OK with the screen's user id, user name and token into success, and any other
// answer into failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    static final int REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, TwitterSignInActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> pending = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(TwitterSignInActivity.EXTRA_USER_ID)) {
            pending.success(new Result<>(new TwitterSession(
                    data.getLongExtra(TwitterSignInActivity.EXTRA_USER_ID, 0),
                    data.getStringExtra(TwitterSignInActivity.EXTRA_USER_NAME),
                    data.getStringExtra(TwitterSignInActivity.EXTRA_TOKEN))));
        } else {
            pending.failure(new TwitterException("Authorize failed: " + resultCode));
        }
    }
}
