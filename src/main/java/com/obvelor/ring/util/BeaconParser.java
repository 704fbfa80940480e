package com.obvelor.ring.util;

import com.obvelor.ring.bean.BeaconItem;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class BeaconParser {
    private byte[] bytes;
    private ByteBuffer mByteBuffer;

    public BeaconParser(BeaconItem bytesBuffer) {
        this(bytesBuffer.bytes);
    }

    public BeaconParser(byte[] bytesBuffer) {
        this.bytes = bytesBuffer;
        this.mByteBuffer = ByteBuffer.wrap(bytesBuffer).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void setPosition(int pos) {
        ((Buffer) this.mByteBuffer).position(pos);
    }

    public int readByte() {
        return mByteBuffer.get() & 0xFF;
    }

    public int readShort() {
        return mByteBuffer.getShort() & 0xFFFF;
    }

    public static List<BeaconItem> parseBeacon(byte[] rawBytes) {
        List<BeaconItem> beacons = new ArrayList<>();
        for (int i = 0; i < rawBytes.length; ) {
            BeaconItem beacon = parse(rawBytes, i);
            if (beacon == null) {
                break;
            }
            beacons.add(beacon);
            i += beacon.len + 1;
        }
        return beacons;
    }

    private static BeaconItem parse(byte[] rawBytes, int offset) {
        if (rawBytes.length - offset < 2) {
            return null;
        }
        byte fieldLength = rawBytes[offset];

        if (fieldLength <= 0) {
            return null;
        }

        byte type = rawBytes[offset + 1];
        offset += 2;

        if (offset >= rawBytes.length) {
            return null;
        }
        BeaconItem beacon = new BeaconItem();
        int endIndex = offset + fieldLength - 2;
        if (endIndex >= rawBytes.length) {
            endIndex = rawBytes.length - 1;
        }
        beacon.type = type & 0xFF;
        beacon.len = fieldLength;
        beacon.bytes = ByteUtils.getBytes(rawBytes, offset, endIndex);
        return beacon;
    }

    public boolean getBit(int num, int pos) {
        return (num & (1 << pos)) != 0;
    }
}
