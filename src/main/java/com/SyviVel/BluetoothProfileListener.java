/*
 * Takes the connected devices from a Bluetooth profile proxy. The first device's name goes into
 * Bluetooth.deviceName and its address into PrefsStore under Bluetooth.ADDRESS, then the proxy is
 * closed.
 */
package com.SyviVel;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.renravio.vrlauncher.util.PrefsStore;

import java.util.List;

// Learns the connected controller's name and address from the profile proxy that Bluetooth.isConnect asks for.
public class BluetoothProfileListener implements BluetoothProfile.ServiceListener {

    private Bluetooth bluetooth;

    public BluetoothProfileListener(Bluetooth bluetooth) {
        this.bluetooth = bluetooth;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        // Only the first device in the list is read; with none connected, the name and the saved
        // address keep their earlier values.
        if (!devices.isEmpty()) {
            Bluetooth.deviceName = devices.get(0).getName();
            PrefsStore.getInstance().putString(Bluetooth.ADDRESS, devices.get(0).getAddress());
        }
        // The proxy is closed whether or not a device was found, so it is released as soon as it
        // has been read.
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
    }

    @Override
    public void onServiceDisconnected(int profile) {
    }
}
