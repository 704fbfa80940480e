/*
 * Routes a URL string to a screen. URLs with the "ring" scheme and a host are sent out as an
 * ACTION_VIEW intent for the system to resolve. Any other non-null URL opens H5BaseActivity with
 * the URL in the "url" extra. A lazily created shared instance is the entry point, and the nested
 * classes are plain public-field holders for ring, system and result data.
 */
package com.obvelor.ring.base.business;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvelor.ring.base.H5BaseActivity;
import com.obvelor.ring.bean.BluetoothData;

import java.util.List;
import java.util.Objects;

/**
 * 页面跳转功能封装
 */
public class PageJumpManage {

    public static PageJumpManage instance;

    /**
     * Creates the instance on the first call; there is no locking, so two threads calling at once
     * may each build one.
     */
    public static PageJumpManage getInstance() {
        if (instance == null) {
            instance = new PageJumpManage();
        }
        return instance;
    }


    public void jumpPage(Context context,String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            if ("ring".equals(uri.getScheme())){
                String host = uri.getHost();
                String path = uri.getPath();
                if (host != null) {
                    gotoJump(host, path, uri,context);
                }
            }
            else{
                Intent intent = new Intent(context, H5BaseActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);

            }
        }
    }

    private void gotoJump(String host, String path, Uri uri, Context context) {
        // Throws NullPointerException when host is null; the intent carries only the full uri, so
        // host and path do not change where it goes.
        Objects.requireNonNull(host);
        // MainActivity answers the scheme "ring".
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static class RingArgs {
        public String mac;            //指环的mac地址
        public String status;        //多日体温监测状态
        public String flag;            //类型

        public String dateString;        //多日体温日期
        public List<BluetoothData> datas;        //体温数据集合
        public String language;        //当前app系统语言
        public String number;        //高压
        public String timeInterval;        //多长时间监测一次
        public String batteryLevel;        //电池电量
        public String userId;        //userId
    }

    public static class SystemArgs {
        public String versionName;        //版本名称
        public Integer versionNo;        //版本号
        public String language;        //当前app系统语言
        public String color;        //当前app主题色
        public String flag;

        public String latitude;        //纬度
        public String longitude;        //经度
        public String degree;        //温度

        public Integer height;        //高度
    }

    /**
     * Generic result wrapper holding a code, a message and an untyped data payload.
     */
    public static class CommonResult {
        public int code;
        public String message;
        public Object data;
    }


}
