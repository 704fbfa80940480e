/*
 * One parsed packet entry with its length, type and payload. Its toString prints the header in hex
 * and the payload as hex bytes or, for types 8 and 9, as characters.
 */
package com.obvelor.ring.bean;

import com.obvelor.ring.util.ByteUtils;

/**
 * 封包 中数据项: 长度、类型与数据
 *
 */
public class BeaconItem {
    public int len;
    public int type;
    public byte[] bytes;

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", len, type));
        String format = "%02X ";
        // 0x08 / 0x09: 设备名称,按字符输出
        if (type == 8 || type == 9) {
            format = "%c";
        }
        sb.append(" -> ");
        StringBuilder value = new StringBuilder();

        try {
            for (byte aByte : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as FF rather
                // than a negative number.
                value.append(String.format(format, aByte & 0x00ff));
            }
            sb.append(value.toString());
        } catch (Exception e) {
            sb.append(ByteUtils.byteToString(bytes));
        }

        return sb.toString();
    }
}
