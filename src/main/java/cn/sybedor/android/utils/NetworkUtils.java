/*
 * Reports connectivity from ConnectivityManager's active network: its type when it is connected,
 * and -1 otherwise. Both boolean checks reduce to that same test.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * The active connection's type (ConnectivityManager.TYPE_MOBILE 0, TYPE_WIFI 1, ...), or -1
     * when there is no connection.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, and an active network that is not connected
        // all end in -1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Same answer as isConnected under another name.
        return isConnected(context);
    }
}
