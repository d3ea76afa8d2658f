/*
 * Reads the saved Bluetooth device address from PrefsStore, returns a static device name that
 * starts empty, and checks whether any of three Bluetooth profiles is connected. When one is, it
 * asks the adapter for that profile's proxy, which arrives asynchronously at a
 * BluetoothProfileListener built around this instance.
 */
package com.SyviVel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.renravio.vrlauncher.util.PrefsStore;

public class Bluetooth {

    static final String ADDRESS = "address";
    static String deviceName = "";

    public String getDeviceAddress() {
        return PrefsStore.getInstance().getString(ADDRESS, "");
    }

    public String getDeviceName() {
        return deviceName;
    }

    //Checks whether an A2DP, input device (4) or PAN (5) profile is connected and requests its proxy
    public boolean isConnect(Context context) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int inputDevice = bluetoothAdapter.getProfileConnectionState(4);
        int pan = bluetoothAdapter.getProfileConnectionState(5);

        int profile = -1;

        // Checked in a fixed order, so A2DP wins: with A2DP and PAN both connected, only the A2DP
        // proxy is requested.
        if (a2dp == BluetoothProfile.STATE_CONNECTED)
            profile = BluetoothProfile.A2DP;
        else if (inputDevice == BluetoothProfile.STATE_CONNECTED)
            profile = 4;
        else if (pan == BluetoothProfile.STATE_CONNECTED)
            profile = 5;

        if (-1 != profile)
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfileListener(this), profile);

        // True only when a proxy request was made; the proxy itself reaches the listener later,
        // not before this returns.
        return -1 != profile;
    }
}
