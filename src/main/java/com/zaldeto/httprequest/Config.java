/*
 * Supplies request settings, reading timeouts and cache and SSL switches from the given Context's
 * resources on every call instead of caching them. Subclasses override single methods to change
 * one setting. HttpRequestFactory builds one instance and passes it to each request it creates.
 */
package com.zaldeto.httprequest;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;

import java.io.File;

/**
 * 请求配置
 * 继承本类，子实现类重写相关方法以客户化请求配置
 */
public class Config {

    private Context mContext;

    /**
     * Rejected early because every getter below dereferences the context.
     */
    public Config(Context context) {
        if (context == null)
            throw new IllegalArgumentException("context cannot be null");
        mContext = context;
    }

    public static final String USER_AGENT = "User-Agent";
    /**
     * 请求头参数,环境参数信息
     */
    public static final String ENV_PARAMS = "EnvParams";
    public static final String CHANNEL = "channel";
    private static String sUserAgent = null;

    /**
     * @return 环境参数
     */
    public String envParams() {
        EnvParams envParams = new EnvParams();
        Gson gson = new Gson();
        return gson.toJson(envParams);
    }

    /**
     * @return 普通请求超时，单位毫秒
     */
    public int[] normalTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_normal_timeoutMs);
    }

    /**
     * @return 下载请求超时，单位毫秒
     */
    public int[] downloadTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_download_timeoutMs);
    }

    /**
     * @return 上传请求超时，单位毫秒
     */
    public int[] uploadTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_upload_timeoutMs);
    }

    /**
     * @return 是否开启SSL认证（https），仅配置为"false"时关闭
     */
    public boolean enableSSLVerification() {
        // Only the text "false", in any case, turns verification off: "FALSE" gives false, while
        // "no" gives true.
        return ! "false".equalsIgnoreCase(mContext.getString(R.string.xhr_sslVerification));
    }

    /**
     * @return 是否支持http缓存功能
     */
    public boolean enableCache() {
        // Opt-in: only "true", in any case, enables caching, and any other text disables it.
        return "true".equalsIgnoreCase(mContext.getString(R.string.xhr_enableCache));
    }

    /**
     * @return 指定的缓存最大值，单位字节
     */
    public int cacheMaxSize() {
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // decimal int.
        return Integer.parseInt(mContext.getString(R.string.xhr_cacheMaxSize));
    }

    /**
     * 给定缓存目录
     */
    public File cacheDir() {
        File cacheDir = mContext.getCacheDir();
        // Builds the path without creating the folder, and returns null when the platform gives no
        // cache folder.
        return cacheDir != null ? new File(cacheDir, "xhrcache") : null;
    }

    /**
     * 是否应用DEBUG模式
     */
    public boolean isDebug() {
        // Uses the installed app's debuggable flag, not a build constant.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return 返回User-Agent
     */
    public String userAgent() {
        return "";
    }
}
