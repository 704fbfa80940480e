/*
 * Stand-in for RxAndroidBle (com.polidea.rxandroidble3), which no registry serves for RxJava 3,
 * and for the ring itself: a device in range keeps the frames written to it, and the caller who
 * plays the ring sends its notifications (notify) and drops its link (dropLink).
 */
package com.polidea.rxandroidble3;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxBleDevice {
    private final String mMacAddress;
    private final String mName;
    private final byte[] mScanRecord;
    private final List<UUID> mServiceUuids;
    private volatile boolean mInRange;
    private ObservableEmitter<RxBleConnection> mLink;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> mState =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);
    private final Map<UUID, List<byte[]>> mWritten = new ConcurrentHashMap<>();
    private final Map<UUID, PublishSubject<byte[]>> mNotifications = new ConcurrentHashMap<>();

    RxBleDevice(String macAddress, String name, byte[] scanRecord, List<UUID> serviceUuids) {
        mMacAddress = macAddress;
        mName = name;
        mScanRecord = scanRecord;
        mServiceUuids = serviceUuids;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getName() {
        return mName;
    }

    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return mState.getValue();
    }

    /** The current state first, then each change. */
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return mState.distinctUntilChanged();
    }

    /**
     * Connects at once to a device in range and errors for one out of range. Disposing the
     * subscription disconnects; a dropped link errors it.
     */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.create(emitter -> {
            if (!mInRange) {
                emitter.onError(new IOException("device not in range: " + mMacAddress));
                return;
            }
            mState.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
            mLink = emitter;
            emitter.setCancellable(() -> {
                if (mLink == emitter) {
                    mLink = null;
                    mState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                    mState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
                }
            });
            mState.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
            emitter.onNext(new RxBleConnection(this));
        });
    }

    /** The ring drops its link. */
    public void dropLink() {
        ObservableEmitter<RxBleConnection> link = mLink;
        mLink = null;
        if (link != null) {
            mState.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
            link.tryOnError(new IOException("link dropped: " + mMacAddress));
        }
    }

    /** The ring sends a frame on a characteristic; only a set-up notification receives it. */
    public void notify(UUID characteristic, byte[] frame) {
        notifications(characteristic).onNext(frame);
    }

    /** The frames written to a characteristic, oldest first. */
    public List<byte[]> getWrittenFrames(UUID characteristic) {
        return new ArrayList<>(mWritten.getOrDefault(characteristic, new ArrayList<>()));
    }

    boolean isInRange() {
        return mInRange;
    }

    void setInRange(boolean inRange) {
        mInRange = inRange;
        if (!inRange) {
            dropLink();
        }
    }

    byte[] getScanRecord() {
        return mScanRecord;
    }

    List<UUID> getServiceUuids() {
        return mServiceUuids;
    }

    void write(UUID characteristic, byte[] frame) throws IOException {
        if (getConnectionState() != RxBleConnection.RxBleConnectionState.CONNECTED) {
            throw new IOException("not connected: " + mMacAddress);
        }
        mWritten.computeIfAbsent(characteristic, uuid -> new CopyOnWriteArrayList<>()).add(frame.clone());
    }

    PublishSubject<byte[]> notifications(UUID characteristic) {
        return mNotifications.computeIfAbsent(characteristic, uuid -> PublishSubject.create());
    }
}
