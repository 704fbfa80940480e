/*
 * Unchecked exception that carries an HTTP status code next to its message.
 */
package com.zaldeto.httprequest;

/**
 * HTTP异常，用于封装HTTP错误
 */
public class HttpException extends RuntimeException {
    /**
     * Stays -1 for both constructors that take no status code, so callers can tell transport or
     * parsing failures from HTTP error responses.
     */
    private int mHttpStatusCode = -1;
    /**
     * HTTP异常，用于封装HTTP错误
     */
    public HttpException(String message) {
        super(message);
    }

    /**
     * HTTP异常，用于封装HTTP错误
     */
    public HttpException(int httpStatusCode, String message) {
        super(message);
        mHttpStatusCode = httpStatusCode;
    }

    /**
     * HTTP异常，用于封装HTTP错误
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * HTTP异常，用于封装HTTP错误
     */
    public HttpException(int httpStatusCode, String message, Throwable cause) {
        super(message, cause);
        mHttpStatusCode = httpStatusCode;
    }

    /**
     * 如果是HTTP协议错误，返回响应码，否则返回-1
     * @return 如果是HTTP协议错误，返回响应码，否则返回-1
     */
    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }
}
