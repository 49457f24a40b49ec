// Stand-in for the Umeng analytics service's start: it logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMU3DCommonSDK {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("Umeng", "init " + appKey + " " + channel + " " + deviceType);
    }
}
