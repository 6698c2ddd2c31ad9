package com.yk.jiafang.util;

/**
 * 图片保存：用库里的 saveBitmap2file
 */
public class BitmapUtil extends com.handmark.pulltorefresh.library.util.BitmapUtil {
}
