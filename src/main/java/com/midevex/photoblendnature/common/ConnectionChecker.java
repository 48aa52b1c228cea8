/*
 * Answers whether the device has a usable network, using the platform ConnectivityManager and the
 * stored Context.
 */
package com.midevex.photoblendnature.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {
    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected or connecting.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is reported as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Connecting counts as online, so a network still being set up returns true.
        return info != null && info.isConnectedOrConnecting();
    }
}
