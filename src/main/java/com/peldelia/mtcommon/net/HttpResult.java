/*
 * Wraps a response's code, message and data; only code 200 counts as success, and data can be
 * replaced after parsing.
 */
package com.peldelia.mtcommon.net;

/**
 * 接口返回的数据封装：code、message、data
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T data;

    /**
     * code 200 为成功
     */
    public boolean isSucceed() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
