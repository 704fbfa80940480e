/*
 * Captures the OS type, release and device model from Build when an instance is created.
 */
package com.zaldeto.httprequest;

import android.os.Build;

/**
 * 环境参数，以JSON放入请求头 EnvParams
 */
public class EnvParams {
    private String osType = "android";
    private String osVersion = Build.VERSION.RELEASE;
    private String deviceModel = Build.MODEL;
}
