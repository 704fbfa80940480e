/*
 * Adds a synchronous DELETE to OkHttpRequestImpl, taking its parameters from a RequestParameter
 * and parsing the response into the TType's type.
 */
package com.peldelia.mtcommon.net;

import com.peldelia.mtcommon.net.interfaces.DeleteHttpRequest;
import com.zaldeto.httprequest.HttpMethod;
import com.zaldeto.httprequest.HttpRequestFactory;
import com.zaldeto.httprequest.RequestParameter;
import com.zaldeto.httprequest.TType;
import com.zaldeto.httprequest.okhttp.OkHttpRequestImpl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttpRequestImpl 加上 DELETE 请求
 */
public class TOkHttpRequestImpl extends OkHttpRequestImpl implements DeleteHttpRequest {

    public TOkHttpRequestImpl(Config config) {
        super(config);
    }

    /**
     * Params go in the query string. A non-2xx status throws HttpException with its code.
     */
    @Override
    public <T> T delete(TType<T> tType, String urlString, RequestParameter rp) {
        // Returns null with no network call when Upload.permission found INTERNET not granted.
        if ("false".equals(HttpRequestFactory.sPermission)) return null;
        Request request = this.createRequest(HttpMethod.DELETE, urlString, rp);
        OkHttpClient.Builder builder = this.mHttpClientBuilder;
        // Indexes 0, 1 and 2 are the connect, read and write timeouts in milliseconds; they are
        // set on the inherited builder itself, so they remain on it for later builds.
        int[] timeoutArray = this.mConfig.normalTimeoutMs();
        builder.connectTimeout(timeoutArray[0], TimeUnit.MILLISECONDS);
        builder.readTimeout(timeoutArray[1], TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeoutArray[2], TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = builder.build();
        return this.responseToJson(this.callSynchronize(okHttpClient, request), tType);
    }
}
