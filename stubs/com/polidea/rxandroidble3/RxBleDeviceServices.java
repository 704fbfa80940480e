/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3:
 * the services that a discovery found.
 */
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattService;

import java.util.List;

public class RxBleDeviceServices {
    private final List<BluetoothGattService> mServices;

    public RxBleDeviceServices(List<BluetoothGattService> services) {
        mServices = services;
    }

    public List<BluetoothGattService> getBluetoothGattServices() {
        return mServices;
    }
}
