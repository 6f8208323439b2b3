/*
 * Builds a lowercase initials string from Chinese text with pinyin4j. For each character it takes
 * the first letter of its first pinyin reading, and any character without a reading is copied as
 * is.
 */
package com.fenbetor.palmhospital.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYin4jUtil {

    /**
     * 取每个汉字拼音的首字母（小写），其它字符原样保留，如 "张三a" 得到 "zsa"
     */
    public static String lineCharacterGetHead(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        // Without tone marks, each reading starts with a plain letter, so the first character is
        // always a usable initial.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder head = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            try {
                // Characters that are not Chinese return null here rather than throwing.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Only the first reading is used. A character with several readings always contributes
            // the initial of the first entry in the array.
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                head.append(pinyins[0].charAt(0));
            } else {
                // Latin letters, digits and punctuation are appended unchanged, keeping their
                // original case.
                head.append(c);
            }
        }
        return head.toString();
    }
}
