/*
 * Reports the device as online only when the system returns an active network that is connected.
 */
package com.velvivia.catchmyberry.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public final class ConnectivityUtils
{
    public static boolean isNetworkAvailable(final Context context)
    {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service there is nothing to ask, so the answer is offline.
        if (manager == null)
        {
            return false;
        }
        final NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
