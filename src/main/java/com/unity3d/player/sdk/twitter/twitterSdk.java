/*
 * Handles Twitter sign-in for the game and reports the result to sdkManager as JSON. init must run
 * once to set up the Twitter kit with debug logging. Then login starts authorization, and its
 * callback passes the session or a failure to loginBack, which calls doActionBack. The host
 * activity must pass its activity results to onActivityResult, which hands them to the client that
 * login created.
 */
package com.unity3d.player.sdk.twitter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.unity3d.player.sdk.sdkManager;
import com.unity3d.player.sdk.youmengSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class twitterSdk{

	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static twitterSdk _instance;
	static final int RC_REQUEST = 10001;
	/**
	 * Set by login and read by onActivityResult; while it is null, incoming activity results are
	 * ignored.
	 */
	private TwitterAuthClient mTwitterAuthClient;

	// returns the instance of this singleton
	public static twitterSdk getInstance() {
		if(_instance == null)
			_instance = new twitterSdk();
		return _instance;
	}

	private twitterSdk(){

	}

	public void init(final Activity _activity, final int code){
		TwitterConfig config = new TwitterConfig.Builder(_activity)
				.logger(new DefaultLogger(Log.DEBUG))
				.twitterAuthConfig(new TwitterAuthConfig("xxxx","xxxxx"))
				.debug(true)
				.build();
		// Needs to run before login, because TwitterAuthClient depends on the initialized Twitter
		// kit.
		Twitter.initialize(config);

	}

	public void login(final Activity _activity, final int code){

		// Each login replaces the previous client, so only the latest flow receives activity
		// results.
		mTwitterAuthClient = new TwitterAuthClient();
		mTwitterAuthClient.authorize(_activity, new Callback<TwitterSession>() {
			@Override
			public void success(final Result<TwitterSession> twitterSessionResult) {
				String userName = twitterSessionResult.data.getUserName();
				String userId = twitterSessionResult.data.getUserId()+"";
				Log.d("googlePlaySdk", "userName:" + userName);
				Log.d("googlePlaySdk", "userId" + userId);
				loginBack(sdkManager.ActionMode.LOGIN, sdkManager.ErrorCode.SUCCESS, twitterSessionResult);
			}

			@Override
			public void failure(TwitterException e) {
				try {
					JSONObject extraJson = new JSONObject();
					String errorCode = e.hashCode()+"";
					// The key is the TWITTER ordinal followed by "_errorcode"; for example,
					// ordinal 2 gives "2_errorcode".
					extraJson.put(sdkManager.SdkPat.TWITTER.ordinal()+"_errorcode", errorCode);
					youmengSdk.getInstance().count("loginSdk_failed",extraJson.toString());
				} catch (JSONException error) {
					Log.d("facebookSdk","error json");
				}
				// Passing a null session is fine here, because loginBack reads the session only on
				// SUCCESS.
				loginBack(sdkManager.ActionMode.LOGIN, sdkManager.ErrorCode.FAILED, null);
			}
		});

	}
	public void loginOut(){}

	public void Destroy() {
	}

	public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data){
		if (mTwitterAuthClient != null){
			mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
		}
		// Returns true whether or not a client existed.
		return true;
	}

	public void loginBack(sdkManager.ActionMode actionMode, sdkManager.ErrorCode errorCode, final Result<TwitterSession> twitterSessionResult){
		try
		{
			JSONObject json = new JSONObject();

			if(errorCode == sdkManager.ErrorCode.SUCCESS){
				json.put("code", sdkManager.ErrorCode.SUCCESS.ordinal());
				JSONObject data = new JSONObject();
				// The "TT" prefix marks the id; for example, user id 12345 becomes "TT12345".
				data.put("openId","TT"+twitterSessionResult.data.getUserId());
				data.put("accessToken", twitterSessionResult.data.getAuthToken());
				// The data is stored as a JSON string inside the outer object, so the receiver
				// must parse twice.
				json.put("data", data.toString());
			}else{
				// A failure payload carries only the code, with no data field.
				json.put("code", sdkManager.ErrorCode.FAILED.ordinal());
			}
			sdkManager.getInstance().doActionBack(actionMode.ordinal(), json.toString());
		}
		catch(JSONException error){
			Log.d("facebookSdk","error json");
		}

	}
}
