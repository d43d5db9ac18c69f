/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * network and checking that it is connected.
 */
package com.rennorex.palette30.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    public static boolean isConnected(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that case counts
        // as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
