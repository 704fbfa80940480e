/*
 * Acts as a go-between that runs one permission request and reports the outcome to
 * PermissionHelper. An intent carrying a "permissions" array and a "requestCode" starts
 * handleRequestPermissionsIntent. That method notes which permissions already warrant a rationale
 * and which are the two settings-screen permissions, then asks the system for all of them.
 * onRequestPermissionsResult records denied and never-ask permissions, and handleResult then
 * either reports and finishes or opens the settings screen for one special permission. Each return
 * through onActivityResult re-checks that permission and calls handleResult again until none are
 * left, and the four lists are saved so a recreated activity continues without asking twice.
 */
package com.obvelor.ring.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * 请求权限的中转 Activity
 * <p>
 * 悬浮框 权限和修改系统设置权限 非请求运行时权限请求性质,因此存在单独处理的逻辑:
 * 从设置页面返回时,主动获取权限状态,判断后执行逻辑代码。
 */


public class PermissionHelperActivity extends Activity {
    private final static String TAG = "PermissionHelpActivity";
    /**
     * Request codes for the two settings screens opened by handleResult and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_WRITE_SETTING = 1;
    public static final int REQUEST_CODE_ALERT_WINDOW = 2;

    /**
     * Filled before the request with permissions for which a rationale would show, meaning ones
     * the user refused before without choosing never ask.
     */
    private ArrayList<String> mShouldRequestList = null;        //请求前需要显示解释的权限列表
    private ArrayList<String> mSpecialPermissionList = null;    // 需要请求的特殊权限列表(非请求运行时权限请求性质,因此存在单独处理的逻辑)
    private ArrayList<String> mDeniedPermissions = new ArrayList<>();        // 最后被拒绝的权限
    private ArrayList<String> mNeverAskPermissions = new ArrayList<>();        // 最后被拒绝并不再询问的权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "PermissionHelpActivityonCreate");
        //Activity 被重建时 savedInstanceState 不为空，不需要重复请求权限，恢复请求时记录的列表。
        if (savedInstanceState == null) {
            handleRequestPermissionsIntent(getIntent());
        } else {
            // Restores the lists instead of asking again; the system delivers the pending result
            // to the recreated activity.
            mShouldRequestList = savedInstanceState.getStringArrayList("shouldRequestList");
            mSpecialPermissionList = savedInstanceState.getStringArrayList("specialPermissionList");
            mDeniedPermissions = savedInstanceState.getStringArrayList("deniedPermissions");
            mNeverAskPermissions = savedInstanceState.getStringArrayList("neverAskPermissions");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving all four lists lets onCreate resume a half-finished flow, including special
        // permissions still waiting for their settings screen.
        outState.putStringArrayList("shouldRequestList", mShouldRequestList);
        outState.putStringArrayList("specialPermissionList", mSpecialPermissionList);
        outState.putStringArrayList("deniedPermissions", mDeniedPermissions);
        outState.putStringArrayList("neverAskPermissions", mNeverAskPermissions);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each delivered intent starts another request on this same instance, answered with its
        // own request code.
        setIntent(intent);
        handleRequestPermissionsIntent(intent);
    }

    /**
     * 发起权限请求
     */
    private void handleRequestPermissionsIntent(Intent intent) {
        // The intent must carry a non-null permissions array.
        String[] permissions = intent.getStringArrayExtra("permissions");
        mShouldRequestList = new ArrayList<>();
        // Denied and never-ask lists are emptied so results of an earlier request on this instance
        // are not reported again.
        mDeniedPermissions.clear();
        mNeverAskPermissions.clear();
        for (String permission : permissions) {
            //请求前需要rational解释的权限(此前被用户拒绝过)加入列表
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                mShouldRequestList.add(permission);
            }
            //修改系统设置和悬浮框权限单独记录，之后跳转设置页面处理
            if (Manifest.permission.WRITE_SETTINGS.equals(permission) || Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                if (mSpecialPermissionList == null) {
                    mSpecialPermissionList = new ArrayList<>();
                }
                mSpecialPermissionList.add(permission);

            }
        }

        // The special permissions are part of this runtime request too; their result is later
        // corrected from the settings screens in onActivityResult.
        ActivityCompat.requestPermissions(this, permissions, intent.getIntExtra("requestCode", 0));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 记录被拒绝与不再询问的权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissions and grantResults are parallel arrays, and index i describes the same
        // permission in both.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                mDeniedPermissions.add(permissions[i]);
                //请求前需要解释、拒绝后不再需要解释的权限视为不再询问
                if(mShouldRequestList.contains(permissions[i])){
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            mNeverAskPermissions.add(permissions[i]);
                    }
                }

            }
        }
        handleResult();

    }

    /**
     * Handles one step per call: with no special permission left it reports and finishes;
     * otherwise it removes the last one and opens its settings screen. onActivityResult calls back
     * here, so [WRITE_SETTINGS, SYSTEM_ALERT_WINDOW] is handled overlay first, then write
     * settings, then reported.
     */
    private void handleResult() {
        if (mSpecialPermissionList == null || mSpecialPermissionList.size() == 0) {
            //普通权限请求处理逻辑
            PermissionHelper.onRequestPermissionResult(getIntent().getIntExtra("requestCode", 0),
                    mDeniedPermissions,
                    mNeverAskPermissions);
            // Finishing after the report ends the go-between; a later request needs a new start or
            // onNewIntent.
            finish();
        } else {

            //修改系统设置和悬浮框 权限请求处理逻辑
            String str = mSpecialPermissionList.remove(mSpecialPermissionList.size() - 1);
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(str)) {
                // The package: uri makes the settings screen show this app's own switch.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_ALERT_WINDOW);
            } else if (Manifest.permission.WRITE_SETTINGS.equals(str)) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTING);
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_WRITE_SETTING:
                // The switch is re-read only on API 23 and above, where Settings.System.canWrite
                // exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //允许
                    if (Settings.System.canWrite(this)) {
                        // Granted in settings: the permission is removed from both lists even
                        // though the runtime request marked it denied.
                        mDeniedPermissions.remove(Manifest.permission.WRITE_SETTINGS);
                        mNeverAskPermissions.remove(Manifest.permission.WRITE_SETTINGS);
                        //拒绝
                    } else {
                        // The check avoids a duplicate, since the runtime request has usually
                        // added it already.
                        if (!mDeniedPermissions.contains(Manifest.permission.WRITE_SETTINGS)) {
                            mDeniedPermissions.add(Manifest.permission.WRITE_SETTINGS);
                        }
                    }
                    // Continues with the next special permission or with the final report.
                    handleResult();
                    return;
                }
                break;
            case REQUEST_CODE_ALERT_WINDOW:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //允许
                    if (Settings.canDrawOverlays(this)) {
                        mDeniedPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
                        mNeverAskPermissions.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
                        //拒绝
                    } else {
                        if (!mDeniedPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                            mDeniedPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                        }
                    }
                    handleResult();
                    return;
                }
                break;
            // Results for any other request code are ignored.
            default:
                return;
        }
    }
}
