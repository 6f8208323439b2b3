/*
 * Helpers for a payment request flow: result and error maps serialized with Gson, masking and
 * amount formatting, mobile number and Luhn check-digit validation, and assembly of signed request
 * parameters. buildPayParams gathers the common fields into a sorted map, adds fields for the
 * chosen service type, signs the map, then sends it either as encrypted JSON or as-is, together
 * with a key digest.
 */
package com.fenbetor.ylzpayment.sdk.util;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.util.crypto.ParamEncryptor;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayRequestUtil {

    /**
     * 取字符串最后4位数字显示如 去取****2342
     */
    public static String lastFourChars(String source){
        if(source == null){
            return source;
        }
        if(source.length() <= 4 ){
            return source;
        }
        // For example "abcdef" gives "cdef".
        return source.substring(source.length() - 4, source.length());
    }

    /**
     * 根据错误码和错误原因形成一个map
     *
     * @param errorCode
     * @param msg
     * @return
     */
    public static String toErrorJson(String errorCode, String msg) {
        // With the entity null, Gson's default settings leave the "entity" key out of the JSON.
        return toJson(buildResult(null, errorCode, msg));
    }

    /**
     * 把相应的json对象转成string字符串
     *
     * @return
     */
    public static String toJson(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    /**
     * 根据错误吗和错误提示形成相应的响应结果map
     *
     * @param resultObj
     * @param errorcode
     * @param msg
     * @return
     */
    public static Map<String, Object> buildResult(Map<Object, Object> resultObj, String errorcode, String msg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errorcode", errorcode);
        map.put("message", msg);
        map.put("entity", resultObj);
        return map;
    }

    /**
     * 对金额进行精度处理
     *
     * @param totalFee
     * @return
     */
    public static String formatAmount(String totalFee) {

        // Null and the literal text "null" fall through unchanged to the final return.
        if (totalFee == null || "null".equals(totalFee)) {
            // 原样返回
        } else if ("".equals(totalFee)) {
            return totalFee;
        } else {
            // The -1 limit keeps trailing empty parts. "12" gives "12.00", "12." gives "12.00",
            // "12.5" gives "12.50", "12.345" gives "12.34" (cut, not rounded), and "1.2.3" gives
            // "1.20".
            String[] fees = totalFee.split("[.]", -1);
            if (fees == null || fees.length <= 1) {
                totalFee = totalFee + ".00";
            } else {
                fees[1] = (fees[1] + "00");
                fees[1] = fees[1].substring(0, 2);
                totalFee = fees[0] + "." + fees[1];
            }
        }
        return totalFee;

    }

    /**
     * 生成由 type 和 msg 组成的 map
     *
     * @param type type 值
     * @param msg  msg值
     * @return Map<String,String> {type:xxx, msg:xxx}
     */
    public static Map<String, String> typeMessage(String type, String msg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("msg", msg);
        return map;
    }


    /**
     * Changes the caller's params: accountPwd, bankCardId, bankOrderFormNo and validCode are
     * removed for the service types that use them. The TreeMap hands the fields to
     * SignStringBuilder.build in sorted key order.
     */
    public static Map<String, Object> buildPayParams(Map<String, String> params, String serviceType,String signKey) {
        Map<String, Object> map = new HashMap<>();
        // 数据签名
        TreeMap<String, String> paraList = new TreeMap<>();

        paraList.put("mId", params.get("mId"));
        paraList.put("service",serviceType);
        paraList.put("outTradeNo", params.get("outTradeNo"));
        paraList.put("flagTime", params.get("flagTime"));
        paraList.put("tn", params.get("tn"));

        if ("pay".equals(serviceType)) {
            // 如果是余额支付 添加一个支付密码
            paraList.put("accountPwd", params.get("accountPwd"));
            params.remove("accountPwd");
        } else if ("quickPayTradeSMS".equals(serviceType)) {
            // 如果是快捷支付，需要补全信息
            paraList.put("totalAmt", params.get("totalFee"));
            paraList.put("tranAmt", params.get("totalFee"));
            paraList.put("tradeOrderFormNo", params.get("orderFormNo"));

            // With no saved card id the full card holder details are sent; otherwise only the id
            // is.
            if (params.get("bankCardId") == null || "".equals(params.get("bankCardId"))) {
                paraList.put("bankHolderIdNo", params.get(PayConstants.BANK_HOLDER_ID_NO_KEY));
                paraList.put("bankHolderName", params.get(PayConstants.BANK_HOLDER_NAME_KEY));
                paraList.put("bankCardNo", params.get(PayConstants.BANK_CARD_NO_KEY));
                paraList.put("bankPhoneNO", params.get(PayConstants.BANK_PHONE_NO_KEY));
                paraList.put("bankType", params.get("bankType"));
            } else {
                paraList.put("bankCardId", params.get("bankCardId"));
                params.remove("bankCardId");
            }
        } else if ("quickPayTradeRecharge".equals(serviceType)) {
            // 如果是快捷充值 需要补全信息
            paraList.put("orderFormNo", params.get("bankOrderFormNo"));
            paraList.put("validCode", params.get("validCode"));
            params.remove("bankOrderFormNo");
            params.remove("validCode");
        }

        // "tn" is part of the signed string but is removed before sending, so the signature must
        // be computed first.
        paraList.put("sign", SignatureUtil.sign(SignStringBuilder.build(paraList)));
        paraList.remove("tn");
        // The flag decides whether "param" holds an encrypted JSON string or the sorted map
        // itself.
        if (PayConstants.ENCRYPT_ENABLED) {
            String json = new Gson().toJson(paraList);
            map.put("param", ParamEncryptor.encrypt(signKey, json));
        }else{
            map.put("param", paraList);
        }
        // key 签名
        String keyStr = SignStringBuilder.digest(signKey, PayConstants.SIGN_KEY, "UTF-8");
        map.put("key", keyStr);
        return map;
    }

    public static boolean isMobileNumber(String phone){
        try {
            // Accepts exactly 11 digits: a 1, then 3-8, then nine more, as in "13912345678". A
            // null phone makes matcher throw, which the catch turns into false.
            String regex = "1[3-8]\\d{9}";// 1 开头，其后为 3-8 的数字，再接 9 位数字
            CharSequence inputStr = phone;
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 验证数字是否有效
     *
     * @param number
     * @return
     */
    public static boolean hasValidCheckDigit(String number) {

        // The last digit is the check digit; the rest is passed to computeCheckDigit and compared.
        // "79927398713" passes because its first ten digits yield '3'.
        if (number.length() == 0) {
            return false;
        }
        // 去掉最后一位
        String substring = number.substring(0, number.length() - 1);

        char c = computeCheckDigit(substring);

        // 无法计算校验位
        if (c == 'N') {
            return false;

        }

        return number.charAt(number.length() - 1) == c;
    }

    /**
     * 检测数字 检测最后一位
     *
     * @param number
     * @return
     */
    public static char computeCheckDigit(String number) {
        // 判断是否为数字
        if (number == null || number.trim().length() == 0) {
            // 'N' marks input with no digits; hasValidCheckDigit treats it as invalid.
            return 'N';
        }

        // Any character other than a digit, including a space, also yields 'N'.
        if (!number.matches("\\d+")) {
            return 'N';
        }

        number = number.trim();
        // 倒序
        char[] n = number.toCharArray();
        int sum = 0;
        int ten = 0;
        int one = 0;
        int num = 0;

        for (int i = 0, j = n.length - 1; j >= 0; j--, i++) {
            num = n[j] - '0';
            // i counts from the rightmost digit starting at 0, so that digit and every second one
            // left of it are doubled. A doubled value above 9 has its digits summed: 8 becomes 16,
            // then 1 + 6 = 7.
            if (i % 2 == 0) {

                num = num * 2;
                ten = num / 10;
                one = num % 10;

                num = ten + one;

            }
            sum = sum + num;
        }

        // The check digit brings the total to a multiple of 10. For "7992739871" the sum is 67, so
        // 10 - 7 = 3; a sum ending in 0 gives '0'.
        one = sum % 10;
        if (one == 0) {
            return '0';
        }
        return (char) (10 - one + '0');
    }

}
