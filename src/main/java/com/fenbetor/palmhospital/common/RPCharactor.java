/*
 * Masks card numbers for display; null becomes an empty string.
 */
package com.fenbetor.palmhospital.common;

/**
 * 卡号脱敏显示：保留首尾，中间用 * 代替
 */
public class RPCharactor {

    public static String replace(String cardNo) {
        if (cardNo == null) {
            return "";
        }
        // Over 8 characters keeps 4 per side; otherwise it keeps length/4, so "12345678" gives
        // "12****78" and 3 characters give "***".
        int keep = cardNo.length() > 8 ? 4 : cardNo.length() / 4;
        StringBuilder buffer = new StringBuilder(cardNo.substring(0, keep));
        for (int i = keep; i < cardNo.length() - keep; i++) {
            buffer.append('*');
        }
        buffer.append(cardNo.substring(cardNo.length() - keep));
        return buffer.toString();
    }
}
