/*
 * Turns a stored timestamp into a short relative phrase chosen by the elapsed milliseconds.
 */
package com.velnetro.frame.util;

import java.util.Date;

/**
 * 把 yyyy-MM-dd HH:mm:ss 的时间转成相对现在的说法, 无法解析时原样返回
 */
public final class RelativeDateFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private RelativeDateFormatUtils() {
    }

    public static String format(String time) {
        Date date = CommonUtil.stringToDate(time);
        if (date == null) {
            // Null becomes an empty string; other unparseable text is returned unchanged.
            return time == null ? "" : time;
        }
        long delta = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative delta and so also takes this branch.
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            // Integer division truncates, e.g. 90 minutes gives 1 hour; 24 to 48 hours fall to the
            // next branch.
            return delta / HOUR + "小时前";
        }
        if (delta < 2 * DAY) {
            return "昨天";
        }
        if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        return DateUtil.dateToString(date, "yyyy-MM-dd");
    }
}
