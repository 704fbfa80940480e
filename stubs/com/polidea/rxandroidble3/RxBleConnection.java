/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3:
 * an open link to a device, with only the members this app calls.
 */
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public class RxBleConnection {
    public enum RxBleConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING
    }

    private final RxBleDevice mDevice;

    RxBleConnection(RxBleDevice device) {
        mDevice = device;
    }

    public Single<RxBleDeviceServices> discoverServices() {
        return Single.fromCallable(() -> {
            List<BluetoothGattService> services = new ArrayList<>();
            for (UUID uuid : mDevice.getServiceUuids()) {
                services.add(new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY));
            }
            return new RxBleDeviceServices(services);
        });
    }

    /** Writes the frame and answers with the bytes written; fails once the link is down. */
    public Single<byte[]> writeCharacteristic(UUID characteristic, byte[] data) {
        return Single.fromCallable(() -> {
            mDevice.write(characteristic, data);
            return data;
        });
    }

    public Observable<Observable<byte[]>> setupNotification(UUID characteristic) {
        return Observable.just(mDevice.notifications(characteristic));
    }
}
