/*
 * Keeps the application context for Bluetooth code; set must run before ClientManager.getClient
 * reads it.
 */
package com.obvelor.ring.util;

import android.content.Context;

/**
 * 蓝牙使用的应用上下文
 */
public class BluetoothContext {
    private static Context sContext;

    public static void set(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        return sContext;
    }
}
