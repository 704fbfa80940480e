/*
 * Holds the app's server and web-page base addresses and the relative API and page paths joined to
 * them. Constants group hosts by environment: dev, stag and release. A set of private static
 * fields holds the active H5, BMP, customer, travel, mall and main addresses. Each starts with a
 * fixed value that its static setter can replace at runtime, and every later read sees the last
 * value set. Nothing is synchronized, so a setter on one thread and a read on another have no
 * ordering guarantee.
 */
package com.peldelia.mtcommon.config;

/**
 * 定义url地址
 * 1，网络接口
 * 2,h5访问地址
 */
public class InterfaceConfig {

    /**
     * Default country calling code, kept as digits without a plus sign.
     */
    public static final String DEFAULT_COUNTRY_PHONE_AREA_NO = "86";    //默认地区代码
    public static final String HOME_KEY = "homeKey";
    public static final String USERINFO = "userInfo";
        public static final String DEV_HOST = "https://dev-xcx-api.lan-internal.example";
    public static final String DEV_TRAVEL_HOST = "https://dev-travel-api.lan-internal.example:2341";
    public static final String DEV_H5_URL_HOST = "https://dev-apply-thirdparty.lan-internal.example:2342/#/";
    public static final String DEV_H5_BMP_URL_HOST = "https://dev-app-agent-h5.lan-internal.example/";
    public static final String DEV_H5_CUSTOMER_URL_HOST = "https://dev-travel-record.lan-internal.example:3334/";
    public static final String DEV_MALL_URL_HOST = "https://dev-mall.lan-internal.example/";

    //stag
    public static final String STAG_HOST = "https://stag-xcx-api.company-three.example/";
    /**
     * Replaced by setH5UrlHost and read by getH5UrlHost and getH5Url; its trailing slash lets
     * getH5Url append a relative path directly.
     */
    private static String H5_URL_HOST = "https://stag-app-h5.company-three.example/";
    private static String H5_BMP_URL_HOST = "https://app-agent-h5.company-one.example/";
    public static final String STAG_H5_URL_HOST = "https://stag-app-agent-h5.company-one-cn.example/";
    public static final String STAG_H5_BMP_URL_HOST = "https://stag-app-agent-h5.company-one-cn.example/";
    /**
     * Replaceable at runtime through setH5CustomerUrlHost, like the two fields below through
     * setTravelHost and setMallUrlHost.
     */
    private static String H5_CUSTOMER_URL_HOST = "https://travel-record.company-one.example/";
    /**
     * Unlike the other hosts here it has no trailing slash, so a path joined to it must bring its
     * own.
     */
    private static String TRAVEL_HOST = "https://travel-api.company-one.example";
    private static String MALL_URL_HOST = "https://mall.company-one.example/";
    public static final String STAG_MALL_URL_HOST = "https://stag-mall.company-one-cn.example/";

    //release
    public static final String RELEASE_HOST = "https://api.company-one.example";
    public static final String RELEASE_H5_URL_HOST = "https://app-agent-h5.company-one.example/";
    public static final String RELEASE_H5_BMP_URL_HOST = "https://app-agent-h5.company-one.example/";
    public static final String RELEASE_MALL_URL_HOST = "https://mall.company-one.example/";

    /**
     * Replaced by setHOST and returned by getMainUrl; unlike the other hosts it already ends in a
     * page path.
     */
    private static String MAIN_URL = "https://ring-app-test.company-four.example/home";
    /**
     * Not final, so these relative paths can be reassigned at runtime; they have no leading slash,
     * so the host they are appended to needs a trailing one.
     */
    public static String LOGIN_URL = "v1/app/user/login";
    public static String LOGIN_OUT_URL = "v1/app/user/logout";
    public static String GET_VERIFY_CODE_URL = "v1/app/user/sms/code";

    /**
     * Relative page paths that suit getH5Url; for example getH5Url(USER_AGREEMENT) yields the
     * current H5 host followed by agreement/user.
     */
    public static String USER_AGREEMENT = "agreement/user";
    public static String USER_PRIVACY = "agreement/privacy";
    public static String ABOUT_ME = "about/me"; // 关于我们


    public static String ADDRESS_BOOK_URL = "v1/trtc/address/book";
    public static String USER_ADDRESS_BOOK_URL = "v1/trtc/user/detail";         //解析用户数据

    public static String getMainUrl() {
        return MAIN_URL;
    }

    private static final String PLATFORM = "platform";
    private static final String API_MODULE = "api";
    private static final String AUTH = "auth";
    private static final String APP_MODULE = "app";
    private static final String AGENT = "agent";
    private static final String PRODUCT = "product";
    private static final String PARTY = "party";
    private static final String APPLY_MODULE = "apply";
    private static final String ATTACHMENT = "attachment";
    private static final String THIRDPARTY = "thirdparty";
    private static final String PAYMENT = "payment";
    private static final String RENEWAL = "renewal";
    private static final String TRAVEL = "travel";

    /**
     * 测试用身份证号码
     */
    private static final String IDCardUserID = "66915733210692831457";


    /**
     * 设置H5地址
     */
    public static void setH5UrlHost(String h5UrlHost) {
        // Takes effect for every later getH5UrlHost and getH5Url call; the value is stored without
        // any null or trailing-slash check.
        H5_URL_HOST = h5UrlHost;
    }

    public static void setH5BmpUrlHost(String h5BmpUrlHost) {
        H5_BMP_URL_HOST = h5BmpUrlHost;
    }

    public static void setH5CustomerUrlHost(String h5CustomerUrlHost) {
        H5_CUSTOMER_URL_HOST = h5CustomerUrlHost;
    }

    public static String getH5UrlHost() {
        return H5_URL_HOST;
    }

    /**
     * 设置旅行地址
     */
    public static void setTravelHost(String travelHost) {
        TRAVEL_HOST = travelHost;
    }

    /**
     * 设置商城地址
     */
    public static void setMallUrlHost(String mallHost) {
        MALL_URL_HOST = mallHost;
    }

    /**
     * 设置主外网地址
     */
    public static void setHOST(String hOST) {
        // The name says HOST, but the value replaces the whole main page address that getMainUrl
        // returns.
        MAIN_URL = hOST;
    }

    public static String getH5Url(String path) {
        // Plain concatenation: a null path gives the host followed by null, and a path starting
        // with a slash gives a double slash.
        return H5_URL_HOST + path;
    }
}
