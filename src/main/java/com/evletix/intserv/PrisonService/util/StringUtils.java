/*
 * Null-tolerant checks; `isBlank` trims, so `"  "` is blank but not empty, and `isNotBlank` just
 * negates `isBlank`.
 */
package com.evletix.intserv.PrisonService.util;

/**
 * 字符串判断。
 */
public class StringUtils {

    /** null或长度为0 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** null、长度为0或只含空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
