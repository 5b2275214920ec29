/*
 * Blank-string checks and date conversion fixed to the yyyy-MM-dd HH:mm:ss pattern, delegating to
 * DateUtil.
 */
package com.velnetro.frame.util;

import java.util.Date;

/**
 * 常用工具, 日期格式为 yyyy-MM-dd HH:mm:ss
 */
public final class CommonUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private CommonUtil() {
    }

    /**
     * null 或去掉空白后为空
     */
    public static boolean isNull(String s) {
        // Trims first, so "  " counts as null too.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static String dateToString(Date date) {
        // This is the format DatabaseManage writes into createDate.
        return DateUtil.dateToString(date, DATE_PATTERN);
    }

    /**
     * 无法解析时为 null
     */
    public static Date stringToDate(String s) {
        return DateUtil.stringToDate(s, DATE_PATTERN);
    }
}
