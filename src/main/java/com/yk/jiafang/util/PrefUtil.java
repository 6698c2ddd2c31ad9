/*
 * Reads and writes strings in one private preferences file. A missing key reads as null, and apply
 * updates the stored value in memory at once and saves it to disk in the background.
 */
package com.yk.jiafang.util;

import android.content.Context;

public class PrefUtil {
    private static final String NAME = "jiafang";

    public static String getStringPreferences(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setStringPreferences(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
