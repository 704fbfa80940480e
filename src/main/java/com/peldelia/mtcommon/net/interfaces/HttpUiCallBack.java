/*
 * Receives a request's outcome for a screen: success, failure message, exception, or a raw
 * response tagged with a caller-chosen which.
 */
package com.peldelia.mtcommon.net.interfaces;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 带界面的请求结果回调，均在主线程调用
 */
public interface HttpUiCallBack<T> {
    void onSuccess(AppCompatActivity context, T result);

    void onFailure(AppCompatActivity context, String errorMsg);

    void onException(AppCompatActivity activity, Throwable e);

    void onResponse(int which, int status, String errMsg, T data);

    void onResponse(int which, int status, int code, String errMsg, T data);
}
