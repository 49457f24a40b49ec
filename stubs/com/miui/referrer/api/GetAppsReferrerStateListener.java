// Stand-in for Xiaomi's install-referrer listener interface (not served), which AppsFlyer
// loads on start. Without the client class AppsFlyer skips that referrer source.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
