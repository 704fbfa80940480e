package com.zaldeto.httprequest;

import java.io.InputStream;

/**
 * 流请求成功，失败回调
 */
public abstract class StreamCallback implements ProgressListener {
    /**
     * 成功，返回响应体的流，由调用方读取并关闭
     */
    public abstract void onSuccess(int statusCode, InputStream inputStream);

    /**
     * 失败处理
     */
    public abstract void onFailure(int errorCode, String errorMessage, Throwable e);

    /** {@inheritDoc} */
    @Override
    public void onProgress(long progress, long total, boolean done) {}
}
