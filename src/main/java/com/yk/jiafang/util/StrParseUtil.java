/*
 * Lenient number parsing: any exception, including one from null or empty input, gives 0, so "abc"
 * and "0" both return 0.
 */
package com.yk.jiafang.util;

public class StrParseUtil {

    /**
     * 不是数字时返回0
     */
    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 不是整数时返回0
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }
}
