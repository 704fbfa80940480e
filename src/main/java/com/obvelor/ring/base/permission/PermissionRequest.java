/*
 * A deferred permission request that starts only when proceed() is called.
 */
package com.obvelor.ring.base.permission;

/**
 * 一次待发起的权限请求
 */
public interface PermissionRequest {
    void proceed();
}
