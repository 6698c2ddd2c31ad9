/*
 * Builds a new SimpleDateFormat on every call, using the default locale and time zone, so calls
 * from different threads never share a formatter.
 */
package com.yk.jiafang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 字符串转时间，无法解析时返回null
     */
    public static Date strToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 时间转字符串
     */
    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
