// Stand-in for the Crasheye crash-report service: it logs the key it is started with.
package com.xsj.crasheye;

import android.content.Context;
import android.util.Log;

public class Crasheye {
    public static void initWithMonoNativeHandle(Context context, String appKey) {
        Log.i("Crasheye", "init " + appKey);
    }
}
