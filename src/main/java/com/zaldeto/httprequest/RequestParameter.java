/*
 * Holds string request parameters as a flat list, with each key followed by its value.
 */
package com.zaldeto.httprequest;

import java.util.ArrayList;

/**
 * 请求参数，包装字符串键值对
 */
public class RequestParameter extends ArrayList<String> {
    public void addParameter(String key, String value) {
        this.add(key);
        this.add(value);
    }
}
