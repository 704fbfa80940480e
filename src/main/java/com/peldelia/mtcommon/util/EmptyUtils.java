package com.peldelia.mtcommon.util;

/**
 * 判空工具
 */
public class EmptyUtils {
    /**
     * @return null 或 "" 时为 true
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
