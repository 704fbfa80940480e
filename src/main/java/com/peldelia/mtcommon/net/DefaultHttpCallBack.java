/*
 * Callback with empty success and failure handlers, so a subclass can override only the one it
 * needs.
 */
package com.peldelia.mtcommon.net;

import com.zaldeto.httprequest.HttpCallback;

public class DefaultHttpCallBack<T> extends HttpCallback<T> {
    @Override
    public void onSuccess(int statusCode, T result) {

    }

    @Override
    public void onFailure(int errorCode, String errorMsg, Throwable e) {

    }
}
