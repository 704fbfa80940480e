/*
 * Stand-in for RxTools (com.vondear.rxtools), which no registry serves: logging to android.util.Log.
 */
package com.vondear.rxtools;

import android.util.Log;

public class RxLogTool {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
