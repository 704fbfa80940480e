/*
 * Receives the bytes transferred so far, the total, and whether the transfer has finished.
 */
package com.zaldeto.httprequest;

/**
 * 传输进度回调
 */
public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
