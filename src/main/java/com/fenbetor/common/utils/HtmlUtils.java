/*
 * Checks whether content already contains an html or body tag and can wrap a fragment in a minimal
 * UTF-8 page with a device-width viewport.
 */
package com.fenbetor.common.utils;

import java.util.regex.Pattern;

/**
 * html 内容处理
 */
public class HtmlUtils {

    /**
     * Matches the tag name followed by whitespace or '>', ignoring case, anywhere in the text. So
     * "<BODY>" and "< html lang" match, but "<htmlx>" does not.
     */
    private static final Pattern HTML_DOCUMENT = Pattern.compile("<\\s*(html|body)[\\s>]", Pattern.CASE_INSENSITIVE);

    /**
     * 是否已是完整的 html 文档
     */
    public static boolean isHtml(String content) {
        return content != null && HTML_DOCUMENT.matcher(content).find();
    }

    /**
     * 把一段内容包成适合手机显示的 html 文档
     */
    public static String buildHtmlByContent(String content) {
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0\"/></head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}
