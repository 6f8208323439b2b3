/*
 * Signs a prepared string by appending "&key=" and the fixed key, then taking its UTF-8 MD5 in
 * uppercase hex.
 */
package com.fenbetor.ylzpayment.sdk.util;

/**
 * 请求签名
 */
public class SignatureUtil {

    /**
     * 签名原串加上 &key=SIGN_KEY 后取 MD5（大写十六进制）
     */
    public static String sign(String signString) {
        return SignStringBuilder.digest(signString, "&key=" + PayConstants.SIGN_KEY, "UTF-8");
    }
}
