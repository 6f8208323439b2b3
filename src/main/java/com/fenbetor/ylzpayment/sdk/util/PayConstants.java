/*
 * Shared keys and switches for payment gateway requests: the parameter keys for the bank-card
 * fields, whether parameters are encrypted, and the fixed string appended when signing.
 */
package com.fenbetor.ylzpayment.sdk.util;

/**
 * 支付网关请求的常量
 */
public class PayConstants {

    /** 调用方参数中银行卡信息的键 **/
    public static final String BANK_HOLDER_ID_NO_KEY = "bankHolderIdNo";
    public static final String BANK_HOLDER_NAME_KEY = "bankHolderName";
    public static final String BANK_CARD_NO_KEY = "bankCardNo";
    public static final String BANK_PHONE_NO_KEY = "bankPhoneNO";

    /** 请求参数是否加密 **/
    public static final boolean ENCRYPT_ENABLED = true;

    /** 与商户密钥一起生成 key 摘要的固定串 **/
    public static final String SIGN_KEY = "ylzpay-sdk";
}
