/*
 * Static helpers for byte arrays: emptiness, trailing-zero trim, inclusive slicing, and conversion
 * to and from uppercase hex.
 */
package com.obvelor.ring.util;

import java.util.Arrays;

/**
 * 字节数组工具
 */
public class ByteUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    /**
     * 去掉末尾的 0 字节
     */
    public static byte[] trimLast(byte[] bytes) {
        int end = bytes.length;
        // Stops at the first non-zero byte from the end, e.g. {1, 0, 2, 0, 0} becomes {1, 0, 2};
        // an all-zero array becomes empty.
        while (end > 0 && bytes[end - 1] == 0) {
            end--;
        }
        return Arrays.copyOf(bytes, end);
    }

    /**
     * 大写十六进制，每字节两个字符；null 为 ""
     */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // b & 0xff keeps negative bytes at two characters, e.g. -1 prints FF, not
                // FFFFFFFF.
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * bytes[start..end]，包含 end
     */
    public static byte[] getBytes(byte[] bytes, int start, int end) {
        // end + 1 because copyOfRange excludes its upper bound, e.g. (2, 3) returns two bytes.
        return Arrays.copyOfRange(bytes, start, end + 1);
    }

    /**
     * 十六进制字符串转字节数组，例如 "F1AA" 为 {0xF1, 0xAA}
     */
    public static byte[] stringToBytes(String text) {
        // length / 2 rounds down, so an odd final character is ignored, e.g. "F1A" gives {0xF1}.
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
