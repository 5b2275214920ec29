/*
 * Converts between Date and text for a caller-given pattern.
 */
package com.velnetro.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 按给定格式转换日期
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * 无法解析时为 null
     */
    public static Date stringToDate(String s, String pattern) {
        if (s == null) {
            return null;
        }
        try {
            // A new formatter per call, since SimpleDateFormat keeps parse state and cannot be
            // shared across threads; Locale.CHINA keeps output independent of the device locale.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
