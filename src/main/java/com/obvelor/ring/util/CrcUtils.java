/*
 * Computes a MODBUS CRC as hex text and converts between decimal and hex strings.
 */
package com.obvelor.ring.util;

/**
 * 校验与进制转换
 */
public class CrcUtils {

    /**
     * CRC-16/MODBUS，四个大写十六进制字符
     */
    public static String GetCRC(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Shift right, and XOR with 0xA001 when a 1 bit falls out; e.g. the single byte
                // 0x01 ends at 0x807E.
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        // The register is printed high byte first, e.g. "807E"; values above 255 in
        // getHexStringFromInt give more than two characters.
        return String.format("%04X", crc);
    }

    /**
     * 十进制字符串转两位十六进制，例如 "33" 为 "21"
     */
    public static String getHexStringFromInt(String decimal) {
        return String.format("%02X", Integer.parseInt(decimal));
    }

    /**
     * 十六进制字符串转十进制字符串，例如 "0A" 为 "10"
     */
    public static String parseInt(String hex) {
        return String.valueOf(Integer.parseInt(hex, 16));
    }
}
