/*
 * String checks: detecting blank strings and counting '.' characters.
 */
package com.fenbetor.common.utils;

/**
 * 字符串工具
 */
public class CharacterUtil {

    public static boolean isNullOrEmpty(String str) {
        // Strings made only of whitespace count as empty, so "  " gives true.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 字符串中小数点的个数
     */
    public static int findPointSize(String str) {
        int size = 0;
        // str must not be null. For example, "1.2.3" gives 2.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '.') {
                size++;
            }
        }
        return size;
    }
}
