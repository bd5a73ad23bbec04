/*
 * Stand-in for Xiaomi's install-referrer listener interface, which AppsFlyer 6.9.0 names and no
 * registry serves. Nothing here calls it: AppsFlyer only needs the type to load.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
