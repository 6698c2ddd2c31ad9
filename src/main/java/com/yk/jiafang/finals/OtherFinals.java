/*
 * Image directory path under external storage, ending in a slash so file names can be appended.
 */
package com.yk.jiafang.finals;

import android.os.Environment;

public class OtherFinals {
    /**
     * 图片保存目录
     */
    public static final String DIR_IMG = Environment.getExternalStorageDirectory()
            + "/jiafang/img/";
}
