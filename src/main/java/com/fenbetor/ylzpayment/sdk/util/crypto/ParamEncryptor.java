/*
 * Encrypts a JSON parameter string with AES, using the 16-byte MD5 of the given key string as the
 * AES key and returning the result as Base64 text.
 */
package com.fenbetor.ylzpayment.sdk.util.crypto;

import com.fenbetor.ylzpayment.sdk.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES/ECB/PKCS5Padding，密钥为商户密钥的 MD5（16 字节），结果 Base64
 */
public class ParamEncryptor {

    public static String encrypt(String key, String json) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Base64.encode(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Every failure, from algorithm lookup to padding, becomes one unchecked exception, so
            // callers never get a partial result.
            throw new IllegalStateException("参数加密失败", e);
        }
    }
}
