/*
 * Validates Chinese resident ID numbers and reads their sex digit. Validation first turns a
 * 15-digit number into 17 digits by inserting "19". It then checks the digits, the birth date, the
 * area code in the first two digits and, for 18 characters, the weighted check character. It
 * returns the first failing message, or an empty string when every check passes.
 */
package com.fenbetor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码工具：校验、取性别
 */
public class IDentityUtil {

    private static final String[] AREA_CODES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34",
            "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82", "91"};

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    private IDentityUtil() {

    }

    /**
     * 根据身份证号取性别
     *
     * @return "男"、"女"，号码不对时为""
     */
    public static String getSexFromIDcard(String idCard) {
        if (idCard == null) {
            return "";
        }
        // Only this method trims. IDCardValidate does not, so a number with surrounding spaces
        // fails its length check.
        idCard = idCard.trim();
        char sexChar;
        if (idCard.length() == 18) {
            // The sex digit is at index 16 of an 18-character number or index 14 of a 15-digit
            // one. An odd digit gives male and an even digit gives female.
            sexChar = idCard.charAt(16);
        } else if (idCard.length() == 15) {
            sexChar = idCard.charAt(14);
        } else {
            return "";
        }
        if (!Character.isDigit(sexChar)) {
            return "";
        }
        return (sexChar - '0') % 2 == 0 ? "女" : "男";
    }

    /**
     * 身份证号码校验
     *
     * @return 有效时为""，否则为错误信息
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        String ai = idCard.length() == 18 ? idCard.substring(0, 17)
                : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        if (!ai.matches("[0-9]+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }

        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(birthday);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(birthday.substring(0, 4));
        // Rejects a birth year more than 150 years before the current year, and any birth date
        // later than now.
        if (calendar.get(Calendar.YEAR) - year > 150 || birth.after(calendar.getTime())) {
            return "身份证生日不在有效范围。";
        }

        boolean areaOk = false;
        for (String code : AREA_CODES) {
            if (code.equals(ai.substring(0, 2))) {
                areaOk = true;
                break;
            }
        }
        if (!areaOk) {
            return "身份证地区编码错误。";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (ai.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, taken mod 11, indexes CHECK_CODES. For example,
        // a remainder of 2 selects 'X'.
        String checkCode = String.valueOf(CHECK_CODES.charAt(sum % 11));
        // The comparison ignores case, so a lowercase x is accepted. 15-digit numbers have no
        // check character, so for them the sum is computed but never compared.
        if (idCard.length() == 18 && !checkCode.equalsIgnoreCase(idCard.substring(17))) {
            return "身份证无效，不是合法的身份证号码";
        }
        return "";
    }
}
