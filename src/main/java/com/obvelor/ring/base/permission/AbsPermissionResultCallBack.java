/*
 * On denial, opens PermissionDeniedActivity with the denied permission names and an optional
 * message, using an application context captured once.
 */
package com.obvelor.ring.base.permission;

import android.content.Context;
import android.content.Intent;

/**
 * 请求权限后被拒绝时,跳转到权限提示界面
 */

public abstract class AbsPermissionResultCallBack extends BasePermissionResultCallBack {
    /**
     * Read once when the class loads; if PermissionHelper had no context then, every later denial
     * is ignored.
     */
    private static Context mContext = PermissionHelper.getApplicationContext();
    protected String message;

    @Override public void onPermissionDenied(String... permissions) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent(mContext, PermissionDeniedActivity.class);
        intent.putExtra("permissions", permissions);
        if (message != null) {
            intent.putExtra("denied_message_extra", message);
        }
        // Needed because the start comes from an application context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}
