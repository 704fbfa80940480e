/*
 * Holds one scanned ring's mac, uuid and userId as plain fields, all null until set.
 */
package com.obvelor.ring.bean;

/**
 * 扫描到的戒指
 */
public class BluetoothData {
    private String mac;
    private String uuid;
    /**
     * May stay null; MainActivity then falls back to its USER_ID.
     */
    private String userId;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
