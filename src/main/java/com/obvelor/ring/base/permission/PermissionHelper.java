/*
 * Runs runtime permission requests keyed by request code. requestPermissions either grants at
 * once, or stores the callback in sCallBacks and hands it a PermissionRequest whose proceed()
 * starts PermissionHelperActivity with the permissions and the code as extras. That activity's
 * outcome comes back through onRequestPermissionResult, which removes the stored callback and
 * calls exactly one of its outcome methods. getPermissionExplain maps a permission to its group's
 * text using the application context from MyApplication.
 */
package com.obvelor.ring.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obvelor.ring.MyApplication;
import com.obvelor.ring.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限请求：保存每个请求码的回调，经 PermissionHelperActivity 请求，结果回到 onRequestPermissionResult
 */
public class PermissionHelper {
    /**
     * Pending callbacks by request code; a second request with the same code replaces the first,
     * which then never gets a result.
     */
    private static final Map<Integer, PermissionResultCallBack> sCallBacks = new HashMap<>();

    public static Context getApplicationContext() {
        return MyApplication.getInstance();
    }

    /**
     * All granted: onPermissionGranted at once. Otherwise the callback's onRationalShow gets the
     * request, whose proceed() starts PermissionHelperActivity.
     */
    public static void requestPermissions(final Context context, final int requestCode, final String[] permissions, PermissionResultCallBack callBack) {
        boolean allGranted = true;
        // Every permission is checked with no early exit; one missing permission is enough to take
        // the request path.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            callBack.onPermissionGranted();
            return;
        }
        // Stored before onRationalShow, so the callback is already in place even if proceed() runs
        // right away.
        sCallBacks.put(requestCode, callBack);
        // Nothing starts until the callback calls proceed(); a callback that never calls it leaves
        // its entry in sCallBacks.
        callBack.onRationalShow(new PermissionRequest() {
            @Override
            public void proceed() {
                Intent intent = new Intent(context, PermissionHelperActivity.class);
                intent.putExtra("permissions", permissions);
                intent.putExtra("requestCode", requestCode);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, e.g. when the application context is passed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Hands the result to the callback kept for the request code: never-ask-again first, then
     * denied, else granted.
     */
    public static void onRequestPermissionResult(int requestCode, List<String> deniedPermissions, List<String> neverAskPermissions) {
        // remove rather than get, so each stored callback answers once; a code with no entry, or
        // one already answered, is ignored.
        PermissionResultCallBack callBack = sCallBacks.remove(requestCode);
        if (callBack == null) {
            return;
        }
        // Never-ask-again outranks plain denial: with one permission denied and another never-ask,
        // only onNeverAskAgain is called, with just the never-ask list.
        if (!neverAskPermissions.isEmpty()) {
            callBack.onNeverAskAgain(neverAskPermissions.toArray(new String[0]));
        } else if (!deniedPermissions.isEmpty()) {
            callBack.onPermissionDenied(deniedPermissions.toArray(new String[0]));
        } else {
            callBack.onPermissionGranted();
        }
    }

    /**
     * 权限所属组的说明文字；不认识的权限返回其名字
     */
    public static String getPermissionExplain(String permission) {
        int explain;
        // Permissions of one group share a string, so BLUETOOTH_SCAN and BLUETOOTH_CONNECT read
        // the same as the location permissions.
        switch (permission) {
            case Manifest.permission.CAMERA:
                explain = R.string.camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                explain = R.string.macphone;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.BLUETOOTH_SCAN:
            case Manifest.permission.BLUETOOTH_CONNECT:
                explain = R.string.position_info;
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
            case Manifest.permission.GET_ACCOUNTS:
                explain = R.string.contact;
                break;
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_CALL_LOG:
            case Manifest.permission.WRITE_CALL_LOG:
                explain = R.string.telphone;
                break;
            case Manifest.permission.SEND_SMS:
            case Manifest.permission.RECEIVE_SMS:
            case Manifest.permission.READ_SMS:
                explain = R.string.sms;
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                explain = R.string.rili;
                break;
            case Manifest.permission.BODY_SENSORS:
                explain = R.string.body_sense;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                explain = R.string.storage_space;
                break;
            default:
                // An unmapped permission returns its raw name, e.g. android.permission.INTERNET,
                // without touching resources.
                return permission;
        }
        return getApplicationContext().getString(explain);
    }
}
