/*
 * Background task whose result is an HttpResult, with the outcome routed to an HttpUiCallBack on
 * the main thread. ProgressTask runs the subclass's run off the main thread, then calls
 * onResultSuccess or onResultException. The first sends the data of a succeeded result to
 * onSuccess and the message of a failed one to onFailure; the second passes the throwable to
 * onException. Without a callback, a default handler forwards success to this task's own onSuccess
 * and toasts failure messages. An Exception thrown by a handler is logged and goes no further.
 */
package com.peldelia.mtcommon.net;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.peldelia.mtcommon.net.interfaces.HttpUiCallBack;
import com.vondear.rxtools.RxLogTool;
import com.vondear.rxtools.view.RxToast;

import java.util.concurrent.Executor;

public abstract class HttpWithUiTask<T> extends ProgressTask<HttpResult<T>> {

    private HttpUiCallBack<T> mUiHandler;
    /**
     * 是否已经获取了缓存
     */
    private boolean mHasCache = false;

    public HttpWithUiTask(Context context) {
        super(context);
        init(null);
    }

    public HttpWithUiTask(Context context, HttpUiCallBack<T> callBack) {
        super(context);
        init(callBack);
    }

    public HttpWithUiTask(Context context, HttpUiCallBack<T> callBack, Executor executor) {
        super(context, executor);
        init(callBack);
    }

    /**
     * A GeneralHttpUiHandler keeps the first task bound to it; passing the same handler to another
     * task leaves the earlier binding in place.
     */
    private void init(HttpUiCallBack<T> uiHandler) {
        if (uiHandler == null) {
            mUiHandler = new DefaultHttpUiCallBack();
        } else {
            //判断是不是默认的处理方式
            if (uiHandler instanceof GeneralHttpUiHandler) {
                mUiHandler = uiHandler;
                GeneralHttpUiHandler tempUiHandler = (GeneralHttpUiHandler) mUiHandler;
                if (tempUiHandler.getBindTask() == null) {
                    tempUiHandler.setBindTask(this);
                }
            } else {
                mUiHandler = uiHandler;
            }
        }
    }

    @Override
    protected void onResultSuccess(HttpResult<T> result) {
        // The activity comes from a weak reference, so it may be null or finishing; the result is
        // still delivered, with that activity passed as is.
        final AppCompatActivity livedActivity = getLivedActivity();
        if (livedActivity == null || livedActivity.isFinishing()) {
            try {
                if (result.isSucceed()) {
                    mUiHandler.onSuccess(livedActivity, result.getData());
                } else {
                    mUiHandler.onFailure(livedActivity, result.getMessage());
                }
            } catch (Exception ex) {
                RxLogTool.e("HttpWithUiTask", ex);
            }
            return;
        }

        try {
            if (result.isSucceed()) {
                mUiHandler.onSuccess(livedActivity, result.getData());
            } else {
                mUiHandler.onFailure(livedActivity, result.getMessage());
            }
        } catch (Exception ex) {
            RxLogTool.e("HttpWithUiTask", ex);
        }
    }

    /**
     * Called by the default handler, used when no callback was passed to the constructor; empty
     * unless overridden.
     */
    protected void onSuccess(final Context context, T data) {

    }

    @Override
    protected void onResultException(Throwable e) {
        try {
            // Logs the cause's message when there is one; the checks avoid a NullPointerException
            // on a throwable without a cause.
            if (e != null && e.getCause() != null && e.getCause().getMessage() != null) {
                String err = e.getCause().getMessage();
                Log.i("onResultException", "Throwable=" + err);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mHasCache)
            return;
        final AppCompatActivity livedActivity = getLivedActivity();
        try {
            mUiHandler.onException(livedActivity, e);
        } catch (Exception ex) {
            RxLogTool.e("HttpWithUiTask", ex);
        }
    }

    /**
     * Inner class so it can reach this task's onSuccess; onException is not overridden, so
     * exceptions still get the general toast and statuses.
     */
    private class DefaultHttpUiCallBack extends GeneralHttpUiHandler<T> {
        @Override
        public void onSuccess(AppCompatActivity context, T result) {
            HttpWithUiTask.this.onSuccess(context, result);
        }

        @Override
        public void onFailure(AppCompatActivity context, String errorMsg) {
            RxToast.showToast(errorMsg);
        }
    }
}
