/*
 * Date helpers built on SimpleDateFormat and Calendar. They strip separators, parse and format
 * with a pattern, convert between patterns, and compute weekdays, month lengths and minute
 * differences. Each call creates its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.fenbetor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String[] CHINA_WEEK = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 去掉日期中的分隔符，如 "2024-01-15 10:30:00" 得到 "20240115103000"
     */
    public static String dateNoFormat(String date) {
        if (date == null) {
            return "";
        }
        // Removes every non-digit character, letters included. For example, "2024/1/5" gives
        // "202415".
        return date.replaceAll("[^0-9]", "");
    }

    public static Date dateFormat(String date, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        // Strict parsing rejects impossible dates such as 20240230 instead of rolling them over
        // into March.
        sdf.setLenient(false);
        return sdf.parse(date);
    }

    public static String getDateByFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String dateFormat2Format(String date, String fromFormat, String toFormat) throws ParseException {
        // Parses with fromFormat, then formats with toFormat. For example, "2024-01-15" converted
        // from yyyy-MM-dd to yyyy.MM.dd gives "2024.01.15".
        return getDateByFormat(dateFormat(date, fromFormat), toFormat);
    }

    /**
     * @param date yyyy.MM.dd
     * @return 星期X，日期不对时返回 ""
     */
    public static String getChinaDayOfWeek(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(dateFormat(date, "yyyy.MM.dd"));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
            // CHINA_WEEK starting at Sunday.
            return CHINA_WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * @return 1 周日 ... 7 周六
     */
    public static int getDayOfWeek(String year, String month, String day) throws ParseException {
        Calendar c = Calendar.getInstance();
        // The parts are joined without padding, so callers must pass two-digit month and day
        // values, e.g. "2024", "01", "15".
        c.setTime(dateFormat(year + month + day, "yyyyMMdd"));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int getMaxMonthDay(String year, String month) {
        Calendar c = Calendar.getInstance();
        // clear resets the day to 1. Without it, today's day of the month could roll a short month
        // forward, e.g. day 31 set in February.
        c.clear();
        c.set(Calendar.YEAR, Integer.parseInt(year));
        // The month argument is 1-based while Calendar's month is 0-based. For example, year 2024,
        // month 2 gives 29.
        c.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * date1 比 date2 晚多少分钟
     */
    public static int getSubMinute(Date date1, Date date2) {
        // Integer division truncates toward zero: 90 seconds gives 1, and -90 seconds gives -1.
        return (int) ((date1.getTime() - date2.getTime()) / (60 * 1000));
    }
}
