/*
 * Creates request clients that share one Config. On first use of the class, the static block
 * builds that Config from RxTool's context and installs a cookie manager as the process-wide
 * CookieHandler. RxTool must already hold a context by then, since Config rejects null and class
 * initialization would fail.
 */
package com.peldelia.mtcommon.net;

import android.content.Context;

import com.peldelia.mtcommon.net.interfaces.DeleteHttpRequest;
import com.vondear.rxtools.RxTool;
import com.zaldeto.httprequest.cookie.XhrWebkitCookieManager;

import java.net.CookieHandler;

public class THttpRequestFactory {
    private String TAG = "HttpRequestFactory";

    private static Config sConfig;
    public static String sPermission = "true";

    static {
        init(RxTool.getContext());
    }
    private static void init(Context context) {
        sConfig = new Config(context);

        CookieHandler.setDefault(new XhrWebkitCookieManager(context));
    }

    /**
     * 创建Http请求实例
     */
    public static DeleteHttpRequest create() {
        // A new client on each call; only the Config and the cookie handler are shared.
        return new TOkHttpRequestImpl(sConfig);
    }
}
