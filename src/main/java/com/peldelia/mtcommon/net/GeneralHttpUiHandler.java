/*
 * Turns a request's outcome into a toast and a status passed to onResponse, which subclasses
 * override. Success passes status 2 and a server failure passes 4. A network error passes 5 with
 * which set to -1, and any other exception passes 3. An HTTP 401 is dropped with no toast and no
 * onResponse. HttpWithUiTask binds itself to a handler that has no task yet, reachable through
 * getBindTask.
 */
package com.peldelia.mtcommon.net;

import androidx.appcompat.app.AppCompatActivity;

import com.peldelia.mtcommon.R;
import com.peldelia.mtcommon.net.interfaces.BaseView;
import com.peldelia.mtcommon.net.interfaces.HttpUiCallBack;
import com.vondear.rxtools.RxTool;
import com.vondear.rxtools.view.RxToast;
import com.zaldeto.httprequest.HttpException;

import java.net.HttpURLConnection;

public abstract class GeneralHttpUiHandler<T> implements HttpUiCallBack<T> {

    /**
     * DEFAULT shows a toast for exceptions and any other type stays silent; the failure toast in
     * onFailure ignores this setting.
     */
    private ErrorTips.ErrorTipsType mTipsType;
    private HttpWithUiTask mBindTask;
    private BaseView mBaseView;

    public GeneralHttpUiHandler() {
        this(ErrorTips.ErrorTipsType.DEFAULT, null);
    }

    public GeneralHttpUiHandler(ErrorTips.ErrorTipsType errorTipsType) {
        this(errorTipsType, null);
    }

    public GeneralHttpUiHandler(BaseView baseView) {
        this(ErrorTips.ErrorTipsType.DEFAULT, baseView);
    }

    public GeneralHttpUiHandler(ErrorTips.ErrorTipsType errorTipsType, BaseView baseView) {
        mBaseView = baseView;
        mTipsType = errorTipsType;
    }


    @Override
    public void onSuccess(AppCompatActivity context, T result) {
        // The activity is not passed on; only the data reaches onResponse.
        this.onResponse(0, 2, null, result);
    }

    @Override
    public void onFailure(AppCompatActivity context, String errorMsg) {
        // A null message falls back to the generic data-handling error text for the toast, while
        // onResponse still receives null.
        if (errorMsg == null) {
            RxToast.showCustomToast(RxTool.getContext().getString(R.string.data_deal_error));
        } else {
            RxToast.showCustomToast(errorMsg);
        }
        this.onResponse(0, 4, errorMsg, null);
    }

    @Override
    public void onException(AppCompatActivity activity, Throwable e) {
        String err;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int httpStatusCode = httpException.getHttpStatusCode();
            // A 401 returns before any toast or onResponse call.
            if (httpStatusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                //token过期
                return;
            }
            err = RxTool.getContext().getString(R.string.net_error);
            onResponse(-1, 5, err, null);
        } else {
            err = RxTool.getContext().getString(R.string.data_deal_error);
            onResponse(0, 3, err, null);
        }
        if (mTipsType == ErrorTips.ErrorTipsType.DEFAULT) {
            RxToast.showCustomToast(err);
        }
    }


    @Override
    public void onResponse(int which, int status, String errMsg, T data) {

    }

    @Override
    public void onResponse(int which, int status, int code, String errMsg, T data) {

    }

    public HttpWithUiTask getBindTask() {
        return mBindTask;
    }

    public void setBindTask(HttpWithUiTask bindTask) {
        this.mBindTask = bindTask;
    }
}
