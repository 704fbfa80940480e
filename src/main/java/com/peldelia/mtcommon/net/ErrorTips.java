/*
 * Lists how a request error is shown: as a Toast, or not at all.
 */
package com.peldelia.mtcommon.net;

/**
 * 错误提示方式
 */
public class ErrorTips {
    public enum ErrorTipsType {
        DEFAULT,//弹出Toast提示
        NONE,//不提示，由onResponse处理
    }
}
