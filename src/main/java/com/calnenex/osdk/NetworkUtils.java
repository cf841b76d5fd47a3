/*
 * Holds connectivity helpers built on ConnectivityManager and an abstract broadcast receiver that
 * turns CONNECTIVITY_ACTION broadcasts into connected and disconnected hooks. The static checks
 * look only at the active network, while the receiver looks at the Wi-Fi and mobile networks
 * separately, so the two can disagree when a connected network is not the active one.
 * registerConnectivityReceiver pairs a receiver with connectivityFilter, and
 * unregisterConnectivityReceiver removes it from the same Context.
 */
package com.calnenex.osdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    /**
     * The private constructor stops instances from being created, so the class is used only
     * through its static members.
     */
    private NetworkUtils() {
    }

    private static Intent registerConnectivityReceiver(Context context,
            NetworkChangeReceiver receiver) {
        IntentFilter intentFilter = NetworkChangeReceiver.connectivityFilter;
        // Returns whatever Context.registerReceiver returns for this filter; from then on the
        // receiver gets connectivity broadcasts.
        return context.registerReceiver(receiver, intentFilter);
    }

    private static boolean isWifiConnected(Context ctx) {
        // Wi-Fi counts only when it is the active network and connected, so a connected Wi-Fi
        // behind an active mobile network returns false.
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    private static void unregisterConnectivityReceiver(Context context,
            NetworkChangeReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    private static boolean isMobileConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    private static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    public static abstract class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * A single filter instance, built once in the static block, is shared by every subclass.
         */
        public static final IntentFilter connectivityFilter;
        static {
            connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        protected abstract void onNetworkConnected();

        protected abstract void onNetworkDisconnected();

        @Override
        public final void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
            boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
            // Either network being connected is enough to report connected, and the early return
            // skips the disconnect check.
            if (wifiConnected || mobileConnected) {
                onNetworkConnected();
                return;
            }
            // A network counts as down only when it is missing or fully DISCONNECTED, so states
            // such as CONNECTING or DISCONNECTING fire neither hook; for example, Wi-Fi CONNECTING
            // with mobile DISCONNECTED reports nothing.
            boolean wifiDisconnected = wifiInfo == null
                    || wifiInfo.getState() == NetworkInfo.State.DISCONNECTED;
            boolean mobileDisconnected = mobileInfo == null
                    || mobileInfo.getState() == NetworkInfo.State.DISCONNECTED;
            if (wifiDisconnected && mobileDisconnected) {
                onNetworkDisconnected();
            }
        }
    }
}
