/*
 * Supplies the HTTP library's settings for this app from Android resources: timeouts, SSL
 * checking, caching, the cache folder, environment parameters and debug state. Each method reads
 * its resource when called, so a missing or malformed value fails at that call. The context is
 * kept for the object's lifetime.
 */
package com.peldelia.mtcommon.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.peldelia.mtcommon.R;
import com.zaldeto.httprequest.EnvParams;

import java.io.File;

public class Config extends com.zaldeto.httprequest.Config {

    public static final String CHANNEL = "channel";
    public static final String USER_AGENT = "User-Agent";
    public static final String ENV_PARAMS = "EnvParams";

    private static String sUserAgent;
    private Context mContext;

    public Config(Context context) {
        super(context);
        // The null check comes after super(context), so the parent constructor has already
        // received the context.
        if (context == null){
            throw new IllegalArgumentException("context cannot be null");
        }
        mContext = context;
    }
    /**
     * 环境参数（JSON）
     */
    public String envParams() {
        EnvParams envParams = new EnvParams();
        // Serializes a freshly built EnvParams, so the text depends only on that class's defaults.
        return new Gson().toJson(envParams);
    }
    /**
     * 一般请求的网络超时（ms）
     */
    public int[] normalTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_normal_timeoutMs);
    }

    /**
     * 下载文件用的网络超时（ms）
     */
    public int[] downloadTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_download_timeoutMs);
    }

    /**
     * 上传文件用的网络超时（ms）
     */
    public int[] uploadTimeoutMs() {
        return mContext.getResources().getIntArray(R.array.xhr_upload_timeoutMs);
    }

    /**
     * 是否开启SSL安全证书的验证
     */
    public boolean enableSSLVerification() {
        // Only the text false, in any letter case, disables checking; any other value, including a
        // typo, leaves it on.
        return !"false".equalsIgnoreCase(mContext.getString(R.string.xhr_sslVerification));
    }

    /**
     * 是否缓存请求结果
     */
    public boolean enableCache() {
        // The opposite default: only the text true, in any letter case, enables caching.
        return "true".equalsIgnoreCase(mContext.getString(R.string.xhr_enableCache));
    }

    /**
     * 缓存最大的字节
     */
    public int cacheMaxSize() {
        // Throws NumberFormatException if the resource is not a plain whole number, e.g. 10M.
        return Integer.parseInt(mContext.getString(R.string.xhr_cacheMaxSize));
    }

    /**
     * 缓存目录
     */
    public File cacheDir() {
        // Null when the app has no cache directory; otherwise the xhrcache subfolder, which is not
        // created here.
        File dir = mContext.getCacheDir();
        if (dir != null) {
            return new File(dir, "xhrcache");
        }
        return null;
    }

    public boolean isDebug() {
        // Reads the debuggable flag of the installed app, not of this library module.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * User-Agent
     *
     * @return User-Agent
     */
    public String userAgent() {
        return "";
    }

}
