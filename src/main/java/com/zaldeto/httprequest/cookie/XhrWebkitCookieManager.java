/*
 * A java.net.CookieManager whose get and put skip its own store and go to
 * android.webkit.CookieManager. HTTP requests and web views therefore see the same cookies. The
 * constructor wipes every webkit cookie, so each new instance starts empty; HttpRequestFactory
 * makes one in its static initializer.
 */
package com.zaldeto.httprequest.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.vondear.rxtools.RxLogTool;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * webkit android.webkit.CookieManager管理本地cookie
 */
public class XhrWebkitCookieManager extends CookieManager{
    private static final String TAG = XhrWebkitCookieManager.class.getSimpleName();
    /**
     * cookie put listener
     */
    public interface CookiePutInListener{
        void onCookiePutIn(URI uri);
    }

    private CookiePutInListener mListener;

    private android.webkit.CookieManager mWebkitCookieManager;

    public XhrWebkitCookieManager(Context context) {
        // The policy and store passed to the parent are never consulted, because get and put below
        // do not call super.
        super(null,CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieSyncManager.createInstance(context);
        mWebkitCookieManager = android.webkit.CookieManager.getInstance();
        mWebkitCookieManager.setAcceptCookie(true);
        // Clears all existing webkit cookies and then syncs, so cookies from earlier sessions are
        // gone once this object is built.
        mWebkitCookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 添加request请求头参数（"Cookie"），参考<code>java.net.CookieManager</code>
     */
    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders)
            throws IOException {
        RxLogTool.d(TAG,"enter get,uri="+uri+",requestHeaders="+(requestHeaders == null ? null : requestHeaders.keySet()));
        // Null arguments throw here, unlike put, which ignores them.
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }

        String urlString = uri.toString();
        Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();
        String cookie = mWebkitCookieManager.getCookie(urlString);
        RxLogTool.d(TAG,"get cookie,hasCookie="+(cookie != null));
        if (null != cookie) {
            // The whole cookie string for the full URL goes under one "Cookie" key; with no cookie
            // the map is empty and no header is added.
            cookieMap.put("Cookie", Arrays.asList(cookie));
        }
        return cookieMap;
    }

    /**
     * 保存response请求头参数（"Set-Cookie"），参考<code>java.net.CookieManager</code>
     */
    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
            throws IOException {
        RxLogTool.d(TAG,"enter put,uri="+uri+",responseHeaders="+(responseHeaders == null ? null : responseHeaders.keySet()));
        if (uri == null || responseHeaders == null) {
            // Ignored without error, so a response with no header map stores nothing.
            return;
        }

        String urlString = uri.toString();
        // Fires once for every non-null put, before any header is checked, even when the response
        // sets no cookie.
        if(null != mListener) mListener.onCookiePutIn(uri);
        for (String headerKey : responseHeaders.keySet()) {
            // Header names match without regard to case and cover both Set-Cookie and Set-Cookie2;
            // a null key, as in a status-line entry, is skipped.
            if (headerKey == null
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2")
                    || headerKey.equalsIgnoreCase("Set-Cookie"))) {
                continue;
            }
            for (String headerValue : responseHeaders.get(headerKey)) {
                // Each header value goes to webkit unparsed, one call per value.
                mWebkitCookieManager.setCookie(urlString, headerValue);
                RxLogTool.d(TAG,"set cookie,url="+urlString);
            }
        }
    }

    /**
     * 设置cookie策略，参考<code>java.net.CookieManager</code>
     */
    @Override
    public void setCookiePolicy(CookiePolicy cookiePolicy){
        super.setCookiePolicy(cookiePolicy);
    }

    @Override
    public CookieStore getCookieStore() {
        // No java.net store backs these cookies, so callers cannot read or change them this way.
        throw new UnsupportedOperationException();
    }
    /**
     * Keeps one listener, replacing any earlier one; passing null stops notifications.
     */
    public void setOnCookiePutInListener(CookiePutInListener listener){
        this.mListener=listener;
    }

}
