/*
 * Builds the string that request signatures are computed over, and hashes it. build walks a sorted
 * map so pairs come out in key order, and digest appends a key to that string and returns the
 * uppercase hex MD5; SignatureUtil chains the two.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名原串与摘要
 */
public class SignStringBuilder {

    /**
     * 按键的字典序拼成 key1=value1&key2=value2，值为空的参数和 sign 本身不参与签名
     */
    public static String build(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty values and the sign entry itself are dropped, so {a=1, b="", sign=x}
            // yields "a=1".
            if (entry.getValue() == null || entry.getValue().length() == 0 || "sign".equals(entry.getKey())) {
                continue;
            }
            // The separator goes only between pairs, never first or last.
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /**
     * content 与 key 相连后按 charset 编码取 MD5，返回大写十六进制
     */
    public static String digest(String content, String key, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest((content + key).getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 and formatting with %02X keeps each byte at two digits, so
                // 0x0A prints as 0A and -1 as FF.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
