package com.peldelia.mtcommon.net.interfaces;

import com.zaldeto.httprequest.HttpRequest;
import com.zaldeto.httprequest.RequestParameter;
import com.zaldeto.httprequest.TType;

/**
 * HttpRequest 加上带参数的 DELETE 请求
 */
public interface DeleteHttpRequest extends HttpRequest {
    <T> T delete(TType<T> tType, String urlString, RequestParameter rp);
}
