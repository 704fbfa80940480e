/*
 * Declares the request API that HttpRequestFactory hands out. Methods taking a TType return a
 * result of that type. Those taking an HttpCallback or StreamCallback return nothing and report
 * through the callback. The rest return a String. Parameters go as a RequestParameter, a map, raw
 * bytes or upload files, and the same call often exists in all three forms, e.g. get with a TType,
 * with a callback, or returning a String.
 */
package com.zaldeto.httprequest;

import java.io.InputStream;
import java.util.Map;

/**
 * HTTP请求接口，通过 HttpRequestFactory.create() 获取实例
 */
public interface HttpRequest {
    void setSslVerification(boolean enable);

    <T> void get(String urlString, RequestParameter rp, HttpCallback<T> httpCallback);

    <T> void post(String urlString, RequestParameter rp, HttpCallback<T> httpCallback);

    <T> T post(TType<T> tType, String urlString, RequestParameter rp);

    <T> T get(TType<T> tType, String urlString, RequestParameter rp);

    <T> T post(TType<T> tType, String urlString, byte[] data);

    <T> void post(String urlString, byte[] data, HttpCallback<T> httpCallback);

    <T> T get(TType<T> tType, String urlString, Map<String, String> qpList);

    String get(String urlString, Map<String, String> qpList);

    String get(String urlString, Map<String, String> qpList, boolean isRetryConnectionFailure);

    String delete(String urlString, Map<String, String> qpList);

    <T> T post(TType<T> tType, String urlString, Map<String, String> bpList);

    <T> T put(TType<T> tType, String urlString, RequestParameter rp);

    String post(String urlString, Map<String, String> bpList);

    <T> void get(String urlString, Map<String, String> qpList, HttpCallback<T> httpCallback);

    <T> void post(String urlString, Map<String, String> bpList, HttpCallback<T> httpCallback);

    <T> T upload(TType<T> tType, String urlString, Map<String, String> bpList, UploadFile[] files);

    String upload(String urlString, Map<String, String> bpList, UploadFile[] files);

    <T> void upload(String urlString, Map<String, String> bpList, UploadFile[] files, HttpCallback<T> httpCallback);

    String download(String urlString, String filePathAbsolute, boolean isCover);

    void download(String urlString, String filePathAbsolute, boolean isCover, HttpCallback<String> httpCallback);

    InputStream getStream(String urlString, Map<String, String> qpList);

    /**
     * StreamCallback.onSuccess hands the body stream to the callback, which must read and close
     * it.
     */
    void getStream(String urlString, Map<String, String> qpList, StreamCallback streamCallback);
}
