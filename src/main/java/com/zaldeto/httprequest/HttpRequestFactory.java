/*
 * Entry point for HTTP work. A static initializer, run once on first use, builds a shared Config,
 * installs XhrWebkitCookieManager as the process-wide CookieHandler and calls Upload.permission.
 * create() wraps that Config in a new OkHttpRequestImpl each time, while the OkHttpClient is one
 * singleton held by OkHttpRequestImpl that the interceptor methods rebuild and replace.
 */
package com.zaldeto.httprequest;

import android.content.Context;
import android.webkit.CookieManager;

import com.vondear.rxtools.RxTool;
import com.zaldeto.httprequest.cookie.XhrWebkitCookieManager;
import com.zaldeto.httprequest.okhttp.OkHttpRequestImpl;

import java.net.CookieHandler;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * HTTP请求factory类，通过create()方法创建一个请求
 */
public class HttpRequestFactory {
    private String TAG = "HttpRequestFactory";
    private static Config sConfig;
    public static String sPermission="true";
    static {
        init(RxTool.getContext());
    }

    private static void init(Context context) {
        sConfig = new Config(context);

        // 设置本地Cookie管理为JDK Cookie管理
        CookieHandler.setDefault(new XhrWebkitCookieManager(context));
        Upload.permission(context);
    }

    /**
     * 创建一个请求对象
     *
     * @return HttpRequest
     */
    public static HttpRequest create() {
        return new OkHttpRequestImpl(sConfig);
    }

    public static CookieHandler getCookieHandler() {
        return CookieHandler.getDefault();
    }

    /**
     * 清除本地cookie
     */
    public static void clearCookie() {
        // Empties the android.webkit store, which is the same store XhrWebkitCookieManager reads
        // and writes.
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 获取OkHttpClient请求
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getHttpClient() {
        // When no client exists yet, an OkHttpRequestImpl is built from the shared Config before
        // the singleton is read again.
        if (OkHttpRequestImpl.getsHttpClientSingleton() == null)
            new OkHttpRequestImpl(sConfig);

        return OkHttpRequestImpl.getsHttpClientSingleton();
    }

    /**
     * 替换OkhttpClient请求
     *
     * @param client
     */
    public static void replaceOkHttpClient(OkHttpClient client) {
        OkHttpRequestImpl.setHttpClientSingleton(client);
    }

    public static void addNetWorkInterceptor(Interceptor interceptor) {
        // The read, copy and replace of the client happen under one lock so that two concurrent
        // additions cannot start from the same client and lose one interceptor. Each call adds one
        // more interceptor, so repeated calls stack.
        synchronized (HttpRequestFactory.class) {
            OkHttpRequestImpl.setHttpClientSingleton(getHttpClient().newBuilder().addNetworkInterceptor(interceptor).build());
        }
    }

    public static void addInterceptor(Interceptor interceptor) {
        synchronized (HttpRequestFactory.class) {
            OkHttpRequestImpl.setHttpClientSingleton(getHttpClient().newBuilder().addInterceptor(interceptor).build());
        }
    }

}
