package com.zaldeto.httprequest;

/**
 * 请求成功，失败回调
 */
public abstract class HttpCallback<T> extends TType<T> implements ProgressListener {
    /**
     * 成功，返回HTTP响应数据T类型的数据对象
     */
    public abstract void onSuccess(int statusCode, T result);

    /**
     * 失败处理
     */
    public abstract void onFailure(int errorCode, String errorMessage, Throwable e);

    /** {@inheritDoc} */
    @Override
    public void onProgress(long totalSize, long transferredBytes, boolean complete) {}
}
