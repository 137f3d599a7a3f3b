/*
 * Classifies the active network as none, Wi-Fi or other, for SDKUtils.isNetworkAvailable, which
 * only compares the result with NONE.
 */
package com.ralvenor.juhesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {
    /**
     * NONE is package-visible so that SDKUtils can compare with it; WIFI and MOBILE stay private.
     */
    static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    /**
     * The kind of the active connection: NONE, WIFI or MOBILE (any other kind).
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or a network that is not connected all count as NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
