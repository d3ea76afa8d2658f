/*
 * Lazily created singleton that answers connectivity questions through the system
 * ConnectivityManager, bound to the application context. A network counts as usable only when its
 * NetworkInfo exists, is connected and is available. The download code uses the Wi-Fi check to
 * decide whether to wait for Wi-Fi.
 */
package com.renravio.vrlauncher.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renravio.vrlauncher.NcyApp;

public class NetworkState {
    private static NetworkState instance;
    private Context context;
    
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;

    private NetworkState() {
        this.context = NcyApp.getAppContext();
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The first call builds the instance, so NcyApp's application context must already be
     * available by then.
     */
    public static NetworkState getInstance() {
        if (instance == null) {
            synchronized (NetworkState.class) {
                instance = new NetworkState();
            }
        }
        return instance;
    }

    /**
     * A null NetworkInfo, which getNetworkInfo returns for a network type the device does not
     * support, counts as unusable.
     */
    private boolean isNetworkUsable(NetworkInfo networkInfo) {
        return ((networkInfo!=null)&&(networkInfo.isConnected())&&(networkInfo.isAvailable()));
    }

    public boolean isActiveNetworkConnected() {
        return isNetworkUsable(connectivityManager.getActiveNetworkInfo());
    }

    public boolean isMobileConnected() {
        return isNetworkUsable(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
    }

    public boolean isWifiConnected() {
        return isNetworkUsable(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
    }

}
