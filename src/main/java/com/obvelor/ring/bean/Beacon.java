/*
 * Keeps raw packet bytes together with the items BeaconParser splits them into, and prints both
 * for debugging.
 */
package com.obvelor.ring.bean;

import com.obvelor.ring.util.BeaconParser;
import com.obvelor.ring.util.ByteUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 封包
 * 记录原始字节数据与解析数据的列表
 *
 */
public class Beacon {

    public byte[] mBytes;
    public List<BeaconItem> mItems = new LinkedList<BeaconItem>();

    public Beacon(byte[] bytes) {
        // Null or empty input leaves mBytes null and mItems empty. Otherwise the array from
        // ByteUtils.trimLast, not the one passed in, is stored and parsed.
        if (!ByteUtils.isEmpty(bytes)) {
            this.mBytes = ByteUtils.trimLast(bytes);
            this.mItems.addAll(BeaconParser.parseBeacon(this.mBytes));
        }
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the raw bytes first, then one item per line with no trailing newline.
        sb.append(String.format("preParse: %s\npostParse:\n", ByteUtils.byteToString(mBytes)));
        for (int i = 0; i < mItems.size(); i++) {
            sb.append(mItems.get(i).toString());
            if (i != mItems.size() - 1) sb.append("\n");
        }
        return sb.toString();
    }
}
