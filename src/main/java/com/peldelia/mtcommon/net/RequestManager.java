/*
 * String constants for the login method and for verification-code types; the login code type has
 * the value COMMON, not LOGIN.
 */
package com.peldelia.mtcommon.net;

public class RequestManager {
    /**
     * 登录方式
     */
    public static final String LOGIN_METHOD = "VERIFY_CODE";

    /**
     * 修改手机
     */
    public static final String CODE_TYPE_UPDATE_MOBILE = "UPDATE_MOBILE";

    /**
     * 交易密码
     */
    public static final String CODE_TYPE_TRANSACTION_PWD = "TRANSACTION_PWD";
    /**
     * 登录
     */
    public static final String CODE_TYPE_LOGIN = "COMMON";
    /**
     * 注册
     */
    public static final String CODE_TYPE_REGISTER = "REGISTER";

    /**
     * 认证
     */
    public static final String CODE_AUTHENTICATION = "AUTHENTICATION";

    /**
     * 申请
     */
    public static final String CODE_TYPE_APPLY = "APPLY";

}
