package com.obvelor.ring.base.permission;

/**
 * 权限请求结果回调
 */
public interface PermissionResultCallBack {
    // 全部授予
    void onPermissionGranted();

    // 被拒绝的权限
    void onPermissionDenied(String... permissions);

    // 被拒绝且不再询问的权限
    void onNeverAskAgain(String... permissions);

    // 请求前的解释，调用 request.proceed() 继续请求
    void onRationalShow(PermissionRequest request);
}
