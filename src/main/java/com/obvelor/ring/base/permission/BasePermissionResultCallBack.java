/*
 * Default callback behaviour: a rationale request simply goes on, and never-ask-again permissions
 * are flagged in a private SharedPreferences file so later code can look them up.
 */
package com.obvelor.ring.base.permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.vondear.rxtools.RxTool;

/**
 * 请求权限结果回调接口
 */

public abstract class BasePermissionResultCallBack implements PermissionResultCallBack {
    public static final String NEVER_ASK_PERMISSIONS = "never_ask_permissions";
    @Override
    public void onRationalShow(PermissionRequest request) {
        // No explanation is shown; the request is continued at once.
        request.proceed();
    }

    /**
     * 采用SharePreferences保存
     * never ask again
     */
    @Override
    public void onNeverAskAgain(String... permissions) {
        //sharepreferences
         SharedPreferences prefs = RxTool.getContext().getApplicationContext().getSharedPreferences(NEVER_ASK_PERMISSIONS,Context.MODE_PRIVATE);
         SharedPreferences.Editor editor;
        if (prefs!=null){
            editor = prefs.edit();
            for (String permission : permissions) {
                // The key is PermissionHelper.getPermissionExplain(permission), not the permission
                // name, so readers must look the flag up by that same string.
                editor.putBoolean(PermissionHelper.getPermissionExplain(permission),true);
            }
            // apply writes in the background, so the flags may not be on disk yet when this
            // returns.
            editor.apply();
        }

    }

}
