/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3:
 * one advertisement seen by a scan.
 */
package com.polidea.rxandroidble3;

public class RxBleScanResult {
    private final RxBleDevice mBleDevice;
    private final byte[] mScanRecord;

    public RxBleScanResult(RxBleDevice bleDevice, byte[] scanRecord) {
        mBleDevice = bleDevice;
        mScanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return mBleDevice;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
