// Stand-in for the Umeng analytics service's event counts: it logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("Umeng", "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("Umeng", "onEvent " + eventId + " " + label);
    }
}
