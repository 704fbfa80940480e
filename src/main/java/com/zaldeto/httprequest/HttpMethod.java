/*
 * The four HTTP verbs the request layer can send.
 */
package com.zaldeto.httprequest;

/**
 * HTTP请求方法
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
