/*
 * Records in HttpRequestFactory.sPermission whether INTERNET is granted; requests such as
 * TOkHttpRequestImpl.delete return null when it is "false".
 */
package com.zaldeto.httprequest;

import android.Manifest;
import android.content.Context;

/**
 * 网络权限开关
 */
public class Upload {
    /**
     * HttpRequestFactory.sPermission 为 "false" 时所有请求直接返回
     */
    public static void permission(Context context) {
        HttpRequestFactory.sPermission = Utils.checkPermission(context, Manifest.permission.INTERNET) ? "true" : "false";
    }
}
