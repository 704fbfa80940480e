/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3:
 * verbose logging to android.util.Log.
 */
package com.polidea.rxandroidble3.internal;

import android.util.Log;

public class RxBleLog {
    public static void v(String message, Object... args) {
        Log.v("RxBle", args.length == 0 ? message : String.format(message, args));
    }
}
