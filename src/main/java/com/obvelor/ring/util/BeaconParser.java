/*
 * Splits raw bytes into length-type-data records and reads values out of one record. parseBeacon
 * walks the array, where each record's length byte counts its type byte plus data, and it stops at
 * the first record it cannot read. An instance wraps a record's bytes in a little-endian
 * ByteBuffer that advances on every read.
 */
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

    public BeaconParser(BeaconItem item) {
        this(item.bytes);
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

    /**
     * This reads two bytes little-endian, unsigned; for example, bytes 0x34 0x12 give 0x1234.
     */
    public int readShort() {
        return mByteBuffer.getShort() & 0xFFFF;
    }

    public static List<BeaconItem> parseBeacon(byte[] rawBytes) {
        List<BeaconItem> items = new ArrayList<>();
        for (int i = 0; i < rawBytes.length; ) {
            BeaconItem item = parse(rawBytes, i);
            if (item == null) {
                break;
            }
            items.add(item);
            // Skips the length byte plus len bytes, so a record at 0 with length 2 puts the next
            // one at 3.
            i += item.len + 1;
        }
        return items;
    }

    private static BeaconItem parse(byte[] rawBytes, int offset) {
        if (rawBytes.length - offset < 2) {
            return null;
        }
        // The length is a signed byte, so values of 0x80 and above are negative and, like 0, end
        // parsing.
        byte fieldLength = rawBytes[offset];

        if (fieldLength <= 0) {
            return null;
        }

        byte type = rawBytes[offset + 1];
        offset += 2;

        if (offset >= rawBytes.length) {
            return null;
        }
        BeaconItem item = new BeaconItem();
        // endIndex is the record start plus len and is clamped to the last array index when the
        // record claims more bytes than remain.
        int endIndex = offset + fieldLength - 2;
        if (endIndex >= rawBytes.length) {
            endIndex = rawBytes.length - 1;
        }
        item.type = type & 0xFF;
        item.len = fieldLength;
        item.bytes = ByteUtils.getBytes(rawBytes, offset, endIndex);
        return item;
    }

    /**
     * Example: getBit(5, 2) tests 5 & 4 = 4 and returns true.
     */
    public boolean getBit(int num, int pos) {
        return (num & (1 << pos)) != 0;
    }
}
