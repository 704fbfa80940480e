/*
 * Lazily creates one RxBleClient from BluetoothContext; synchronized so concurrent first calls
 * still create just one.
 */
package com.obvelor.ring.util;

import com.polidea.rxandroidble3.RxBleClient;

/**
 * 唯一的 RxBleClient
 */
public class ClientManager {
    private static RxBleClient sClient;

    public static synchronized RxBleClient getClient() {
        if (sClient == null) {
            sClient = RxBleClient.create(BluetoothContext.get());
        }
        return sClient;
    }
}
