/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3,
 * together with the Bluetooth radio: only the members this app calls. Devices are put in range
 * by the caller (putInRange), who then plays the ring through RxBleDevice. Nothing answers a
 * command by itself.
 */
package com.polidea.rxandroidble3;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

public class RxBleClient {
    private final Map<String, RxBleDevice> mDevices = new ConcurrentHashMap<>();

    public static RxBleClient create(Context context) {
        return new RxBleClient();
    }

    /**
     * Every second (computation scheduler) each device in range advertises once; with filter
     * UUIDs only devices that list one of them. The scan runs until it is disposed.
     */
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        List<UUID> filter = Arrays.asList(filterServiceUUIDs);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .concatMapIterable(tick -> {
                    List<RxBleScanResult> results = new ArrayList<>();
                    for (RxBleDevice device : mDevices.values()) {
                        if (device.isInRange() && (filter.isEmpty() || !Collections.disjoint(filter, device.getServiceUuids()))) {
                            results.add(new RxBleScanResult(device, device.getScanRecord()));
                        }
                    }
                    return results;
                });
    }

    /** The device with this address; one never put in range cannot be connected. */
    public RxBleDevice getBleDevice(String macAddress) {
        return mDevices.computeIfAbsent(macAddress.toUpperCase(), mac -> new RxBleDevice(mac, null, new byte[0], new ArrayList<>()));
    }

    /** Puts a device in range with its name, advertisement and GATT services. */
    public RxBleDevice putInRange(String macAddress, String name, byte[] scanRecord, UUID... services) {
        RxBleDevice device = new RxBleDevice(macAddress.toUpperCase(), name, scanRecord, Arrays.asList(services));
        device.setInRange(true);
        mDevices.put(device.getMacAddress(), device);
        return device;
    }

    /** Takes a device out of range; a link to it drops. */
    public void takeOutOfRange(String macAddress) {
        RxBleDevice device = mDevices.remove(macAddress.toUpperCase());
        if (device != null) {
            device.setInRange(false);
        }
    }
}
